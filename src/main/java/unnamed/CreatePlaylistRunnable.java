/*
 * Background task started by the menu's new-playlist item that calls the controller's showNotice.
 */
package unnamed;

class CreatePlaylistRunnable implements Runnable {

	final PlaylistMenuListener menuListener;

	CreatePlaylistRunnable(PlaylistMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void run() {
		menuListener.controller.showNotice();
	}

}
