/*
 * UI follow-up to a playlist import that opens the imported playlist, or builds a warning dialog
 * when there is none.
 */
package unnamed;

import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistModel;

class ImportPlaylistResultRunnable implements Runnable {

	final ImportAndroidPlaylistRunnable resultRunnable;
	final PlaylistModel playlist;

	ImportPlaylistResultRunnable(ImportAndroidPlaylistRunnable resultRunnable, PlaylistModel playlist) {
		this.resultRunnable = resultRunnable;
		this.playlist = playlist;
	}

	@Override
	public void run() {
		// A null playlist leads to the CAN_NOT_IMPORT_PLAYLIST warning instead of opening
		// anything.
		if (playlist != null) {
			resultRunnable.controller.openPlaylist(playlist.getId(), -1, false);
		} else {
			ToastDialogs.createWarningDialog(resultRunnable.controller, resultRunnable.controller.getString(R.string
					.CAN_NOT_IMPORT_PLAYLIST));
		}
	}
}
