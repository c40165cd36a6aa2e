/*
 * Runs PlaylistManager.cleanUpPlaylists on a worker thread for the rescan menu item.
 */
package unnamed;

class RescanRunnable2 implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public RescanRunnable2(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}

	@Override
	public void run() {
		PlaylistManager.getInstance().cleanUpPlaylists();
	}
}
