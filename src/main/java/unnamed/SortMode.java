/*
 * Each constant names one sort order: its display name comes from a string resource, and compare
 * casts both arguments to Track. Track number and duration are compared as numbers. Title, artist
 * and album are compared as text with case ignored, and a missing tag counts as an empty string.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

/**
 * The orders the playlist can be sorted in, each comparing two tracks by one tag. A missing
 * track (null) sorts last.
 */
public enum SortMode implements NamedComparator {
	TITLE(R.string.TACK_TITLE_TAG),
	ARTIST(R.string.TRACK_ARTIST_TAG),
	ALBUM(R.string.TRACK_ALBUM_TAG),
	TRACK_NUMBER(R.string.TRACK_NUMBER_TAG),
	DURATION(R.string.TRACK_SUMMARY_DURATION);

	private final int nameId;

	SortMode(int nameId) {
		this.nameId = nameId;
	}

	@Override
	public String getName(Context context) {
		return context.getString(this.nameId);
	}

	@Override
	public int compare(Object a, Object b) {
		Track x = (Track) a;
		Track y = (Track) b;
		if (x == null || y == null) {
			// A null x gives 1 and a null y gives -1, so any missing track comes after every real
			// one; two nulls are equal.
			return x == y ? 0 : x == null ? 1 : -1;
		}
		switch (this) {
			case TRACK_NUMBER:
				return compareNumbers(x.getTrackNumber(), y.getTrackNumber());
			case DURATION:
				return compareNumbers(x.getDuration(), y.getDuration());
			default:
				// Case is ignored, so "abba" and "ABBA" compare as equal and keep their relative
				// order in a stable sort.
				return text(x).compareToIgnoreCase(text(y));
		}
	}

	private static int compareNumbers(long x, long y) {
		// Written out with explicit comparisons rather than as a subtraction cast to int, which
		// could overflow and flip the sign for large long values.
		return x < y ? -1 : x == y ? 0 : 1;
	}

	private String text(Track track) {
		// A track without a title tag sorts by the file name that the list shows in its place.
		String text = this == TITLE ? (StringUtils.isEmpty(track.getTitle()) ? track.getFileName() : track.getTitle())
				: this == ARTIST ? track.getArtist() : track.getAlbum();
		// A missing artist or album becomes "", and because "" is less than every other string,
		// tracks without the tag come first.
		return text == null ? "" : text;
	}
}
