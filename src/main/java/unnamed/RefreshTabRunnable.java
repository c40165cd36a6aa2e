/*
 * Run on a worker thread from the new playlist menu item; it calls startPlayback, which posts
 * NewPlaylistRunnable.
 */
package unnamed;

class RefreshTabRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public RefreshTabRunnable (PlaylistFragment2 nullParent) {
		this.nullParent = nullParent;
	}

	@Override
	public void run() {
		nullParent.startPlayback();
	}
	
}
