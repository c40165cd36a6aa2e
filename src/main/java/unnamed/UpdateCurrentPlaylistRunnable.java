/*
 * Refreshes the playlist views and, when the playlist with the given id is the one the player is
 * using, reloads the player with its current model.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;
import com.bridenex.playback.idl.PlaylistModel;

public class UpdateCurrentPlaylistRunnable implements Runnable {

	final PlaylistsManagerController controller;
	final long id;

	public UpdateCurrentPlaylistRunnable(PlaylistsManagerController controller, long id) {
		this.controller = controller;
		this.id = id;
	}

	@Override
	public void run() {
		controller.refreshAllControllers();
		PlaylistModel model = PlaylistManager.getInstance().getPlaylist(id);

		String currentPlaylist = PlayerController.getPlaylistName();
		long currentPlaylistId = PlayerController.getPlaylistId();

		// A match by name or by id counts. When the player reports id -1, nothing is reloaded even
		// if the names match.
		if (model != null && currentPlaylistId != -1 && (model.getName().equals(currentPlaylist) || model.getId() ==
				currentPlaylistId)) {
			// playlist currently playing. Reload.
			PlayerController.setPlaylistModel(model);
		}

	}

}
