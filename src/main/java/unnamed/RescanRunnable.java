/*
 * Menu-started background task that runs the playlist manager's cleanup.
 */
package unnamed;

class RescanRunnable implements Runnable {

	final PlaylistMenuListener menuListener;

	RescanRunnable(PlaylistMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void run() {
		PlaylistManager.getInstance().cleanUpPlaylists();
	}

}
