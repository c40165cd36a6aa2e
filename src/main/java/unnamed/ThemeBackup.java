/*
 * Holds track metadata and artwork drawables for a PlayerSkinView, with a one-slot snapshot:
 * saveState copies artist, album, genre, year and four drawables into the saved fields, and
 * restoreState copies them back. Other fields, such as path, title and trackNumber, are not part
 * of the snapshot.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ThemeBackup {

	public Drawable blurredArtwork;
	public Drawable artwork;
	public String artist;
	public String album;
	public Drawable thumbnail;
	public Drawable smallThumbnail;
	public String year;
	public String genre;
	public String savedArtist;
	public String savedAlbum;
	public String savedYear;
	public String savedGenre;
	public Drawable savedArtwork;
	public Drawable savedBlurredArtwork;
	public Drawable savedThumbnail;
	public Drawable savedSmallThumbnail;
	public String path;
	public String title;
	public int trackNumber;
	public String description;
	public String subtitle;
	public String lyricsKey;
	public Drawable icon;
	public Drawable cover;
	public Drawable iconSelected;
	public Drawable coverSelected;

	final PlayerSkinView owner;

	public ThemeBackup(PlayerSkinView owner) {
		super();
		this.owner = owner;
	}

	public void saveState() {
		// Only references are copied, so a drawable object changed after saving is also changed in
		// the saved copy.
		this.savedArtist = this.artist;
		this.savedAlbum = this.album;
		this.savedGenre = this.genre;
		this.savedYear = this.year;
		this.savedArtwork = this.artwork;
		this.savedBlurredArtwork = this.blurredArtwork;
		this.savedThumbnail = this.thumbnail;
		this.savedSmallThumbnail = this.smallThumbnail;
	}

	public void restoreState() {
		// Before any saveState call the saved fields are null, so calling this clears all eight
		// fields.
		this.artist = this.savedArtist;
		this.album = this.savedAlbum;
		this.genre = this.savedGenre;
		this.year = this.savedYear;
		this.artwork = this.savedArtwork;
		this.blurredArtwork = this.savedBlurredArtwork;
		this.thumbnail = this.savedThumbnail;
		this.smallThumbnail = this.savedSmallThumbnail;
	}
}
