/*
 * Task that calls the controller's showNotice on whichever thread runs it.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class UpdateViewsRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public UpdateViewsRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.showNotice();
	}

}
