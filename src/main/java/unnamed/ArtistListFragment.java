/*
 * Sets up the category list for artists: it shows each artist's track count and selects songs
 * whose artist_id equals the tapped row's id.
 */
package unnamed;

import android.provider.MediaStore;

/** The artists tab: each artist with its number of songs. */
public class ArtistListFragment extends CategoryListFragment {

	public ArtistListFragment() {
		super(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] { "artist", "number_of_tracks" }, "artist_id = ?");
	}
}
