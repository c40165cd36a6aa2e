/*
 * Confirmable action behind the rename dialog that loads the dialog's playlist in the background
 * under the typed name.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.gui.playlists.PlaylistsManagerController;

class RenamePlaylistConfirm implements ConfirmableAction {

	final RenamePlaylistDialogRunnable runnable;
	final EditText input;

	RenamePlaylistConfirm(RenamePlaylistDialogRunnable runnable, EditText input) {
		this.runnable = runnable;
		this.input = input;
	}

	@Override
	public void execute() {
		runnable.controller.loadPlaylistInBackground(runnable.playlistId, input.getText().toString());
	}

	@Override
	public boolean isValid() {
		// Validation uses only isPlaylistValid on the current text, and unlike NewPlaylistConfirm
		// there is no reserved name.
		return PlaylistManager.getInstance().isPlaylistValid(input.getText().toString());
	}

}
