/*
 * Lists genres from the external media store by name; a row's tracks come from the members URI for
 * that genre id.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

/** The genres tab; a genre's songs are its members in the media store. */
public class GenreListFragment extends CategoryListFragment {

	public GenreListFragment() {
		super(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] { "name" }, null);
	}

	@Override
	protected Uri getTracksUri(long id) {
		return MediaStore.Audio.Genres.Members.getContentUri("external", id);
	}
}
