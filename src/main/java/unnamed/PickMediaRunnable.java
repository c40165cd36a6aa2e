/*
 * Opens the media-only folder picker for a new auto playlist, from a worker thread.
 */
package unnamed;

class PickMediaRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public PickMediaRunnable(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}

	@Override
	public void run() {
		nullParent.pickMediaFiles();
	}

}
