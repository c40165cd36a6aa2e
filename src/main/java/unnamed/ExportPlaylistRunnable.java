/*
 * Runs on a worker thread started after the folder picker returns, and writes the selected
 * playlist to the chosen folder path.
 */
package unnamed;

class ExportPlaylistRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	String path;
	
	public ExportPlaylistRunnable(PlaylistFragment2 nullParent, String path) {
		super();
		this.nullParent = nullParent;
		this.path = path;
	}

	@Override
	public void run() {
		PlaylistManager.getInstance().exportPlaylist(
				nullParent.selectedPlaylist.id, path);
	}
}
