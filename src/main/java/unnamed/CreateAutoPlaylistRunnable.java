/*
 * Background task started from the playlist menu that opens the media file picker through the
 * listener's controller.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;

class CreateAutoPlaylistRunnable implements Runnable {

	final PlaylistMenuListener menuListener;

	CreateAutoPlaylistRunnable(PlaylistMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void run() {
		menuListener.controller.pickMediaFile();
	}

}
