/*
 * Task that asks the playlist manager to clean up its playlists on whichever thread runs it.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class RescanLibraryRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public RescanLibraryRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		PlaylistManager.getInstance().cleanUpPlaylists();
	}

}
