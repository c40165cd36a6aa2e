/*
 * Task that runs the controller's handler for the current selection and holds no state besides the
 * controller.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class PlaylistReloadRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public PlaylistReloadRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.handleSelectedAction();
	}

}
