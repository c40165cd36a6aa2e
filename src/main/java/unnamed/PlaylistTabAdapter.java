/*
 * List adapter that builds a PlaylistRowView for each PlaylistEntry in its list.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bridenex.gui.playlists.PlaylistsManagerController;

import java.util.List;

public class PlaylistTabAdapter extends AbstractListAdapter {

	final PlaylistsManagerController controller;

	public PlaylistTabAdapter(PlaylistsManagerController controller, Context context, List objects) {
		super(context, objects);
		this.controller = controller;
	}

	@Override
	public View createItemView(Object object) {
		// Each object must be a PlaylistEntry, or the cast throws ClassCastException.
		PlaylistEntry entry = (PlaylistEntry) object;
		return createRow(entry);
	}

	public View createRow(PlaylistEntry entry) {
		// Each call constructs a fresh row view.
		return new PlaylistRowView(getContext(), entry);
	}
}
