/*
 * Runs off the UI thread. It builds the model for the system playlist id under the given name
 * through MediaStorePlaylists, then hands the model, with this runnable, to
 * ImportPlaylistResultRunnable on the controller's UI thread.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;
import com.bridenex.playback.idl.PlaylistModel;

/**
 * Builds a playlist model from a system playlist on a worker thread. The result is handed to the
 * UI thread.
 */
public class ImportAndroidPlaylistRunnable implements Runnable {

	final PlaylistsManagerController controller;
	final String name;
	final long id;

	public ImportAndroidPlaylistRunnable(PlaylistsManagerController controller, String name, long id) {
		this.controller = controller;
		this.name = name;
		this.id = id;
	}

	@Override
	public void run() {
		final PlaylistModel playlist = MediaStorePlaylists.getInstance().createPlaylistModel(name, id);
		// Selecting the playlist and showing dialogs touch views, so the result is posted to the
		// UI thread.
		controller.runOnUiThread(new ImportPlaylistResultRunnable(this, playlist));
	}

}
