/*
 * Configures CategoryListFragment with the external albums table, the album and artist columns,
 * and an album_id selection.
 */
package unnamed;

import android.provider.MediaStore;

/** The albums tab: each album with its artist. */
public class AlbumListFragment extends CategoryListFragment {

	public AlbumListFragment() {
		super(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "album", "artist" }, "album_id = ?");
	}
}
