/*
 * Fixed set of tag fields, named by their constants.
 */
package unnamed;

/**
 * Tag fields used as keys for reading and writing tags.
 */
public enum TagKey {
	
	Title,
	Album,
	Artist,
	Genre,
	Comment,
	Track,
	Composer,
	AlbumArtist,
	DiskNumber,
	BitsPerMinute,
	Year,
	Lyrics
}
