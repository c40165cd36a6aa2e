/*
 * Names the tag fields that the scanner requests from a tag set, such as lyrics and track number.
 */
package unnamed;

public enum TagField {
	TITLE, 
	ARTIST, 
	ALBUM, 
	COVER_ART, 
	LYRICS,
	TRACK;
}
