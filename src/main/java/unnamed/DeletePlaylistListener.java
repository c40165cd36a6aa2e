/*
 * Dialog button handler that deletes the controller's selected playlist from the media store
 * playlists and then refreshes every playlist view.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class DeletePlaylistListener implements DialogInterface.OnClickListener {

	final PlaylistsManagerController controller;

	public DeletePlaylistListener(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// With no selection the click does nothing, and no refresh happens either.
		if (controller.selectedPlaylist != null) {
			MediaStorePlaylists.getInstance().deletePlaylist(controller.selectedPlaylist.sourceId);
			controller.refreshAllControllers();
		}
	}
}
