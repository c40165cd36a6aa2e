/*
 * Converts an Android playlist into a local one under the given name on a worker thread. It then
 * posts the resulting model, or null, to ImportPlaylistResultRunnable2 on the UI thread.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

class ImportPlaylistRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	String name;
	/**
	 * Media store id of the Android playlist; callers pass the entry's sourceId.
	 */
	long playlistId;
	
	public ImportPlaylistRunnable(PlaylistFragment2 nullParent, String name,
			long playlistId) {
		super();
		this.nullParent = nullParent;
		this.name = name;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		final PlaylistModel model = MediaStorePlaylists.getInstance()
				.createPlaylistModel(name, playlistId);
		nullParent.getActivity().runOnUiThread(
				new ImportPlaylistResultRunnable2(this, model));
	}
}
