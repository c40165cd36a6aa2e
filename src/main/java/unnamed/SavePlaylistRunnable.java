/*
 * Task that exports the controller's selected playlist, by its id, under the given name.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class SavePlaylistRunnable implements Runnable {

	final PlaylistsManagerController controller;
	final String name;

	public SavePlaylistRunnable(PlaylistsManagerController controller, String name) {
		this.controller = controller;
		this.name = name;
	}

	@Override
	public void run() {
		// Needs a selected playlist, since a null selection throws here.
		PlaylistManager.getInstance().exportPlaylist(controller.selectedPlaylist.id, name);
	}

}
