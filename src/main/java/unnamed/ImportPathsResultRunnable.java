/*
 * UI-thread follow-up to a path import. It refreshes the playlist views and, when the updated
 * playlist is the one the player is using, hands the new model to the player.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;
import com.bridenex.playback.idl.PlaylistModel;

class ImportPathsResultRunnable implements Runnable {

	final ImportPathsRunnable importPathsRunnable;
	final PlaylistModel model;

	ImportPathsResultRunnable(ImportPathsRunnable importPathsRunnable, PlaylistModel model) {
		this.importPathsRunnable = importPathsRunnable;
		this.model = model;
	}

	@Override
	public void run() {
		importPathsRunnable.controller.refreshAllControllers();

		// A null model skips the player step, and the match is checked by id only.
		if (model != null && (model.getId() == PlayerController.getPlaylistId())) {
			PlayerController.setPlaylistModel(model);
		}
	}
}
