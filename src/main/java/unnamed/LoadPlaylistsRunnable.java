/*
 * Task that asks the controller to pick a media file, running on whichever thread executes it.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class LoadPlaylistsRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public LoadPlaylistsRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.pickMediaFile();
	}

}
