/*
 * Task that reopens the controller's selected playlist by its source id. A selection must exist,
 * because the field is read without a null check.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class ReloadPlaylistRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public ReloadPlaylistRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.openPlaylistById(controller.selectedPlaylist.sourceId);
	}

}
