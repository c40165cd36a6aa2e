/*
 * Posted to the UI thread for an auto playlist. It resolves the selected entry's Android playlist
 * by its sourceId.
 */
package unnamed;

class PlayPlaylistRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public PlayPlaylistRunnable(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}

	@Override
	public void run() {
		nullParent.resolvePlaylist(nullParent.selectedPlaylist.sourceId);
	}
}
