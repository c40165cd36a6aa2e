/*
 * Runs openSelected on the worker thread that the fragment starts when its open button is clicked.
 */
package unnamed;

class PlayRefreshRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public PlayRefreshRunnable(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}

	@Override
	public void run() {
		nullParent.openSelected();
	}
	
	
}
