/*
 * Builds and shows the rename dialog. It creates an edit field prefilled with the current name,
 * together with a RenamePlaylistConfirm that reads that field when the dialog is confirmed.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.R;
import com.bridenex.gui.playlists.PlaylistsManagerController;

public class RenamePlaylistDialogRunnable implements Runnable {

	final PlaylistsManagerController controller;
	final String name;
	final long playlistId;

	public RenamePlaylistDialogRunnable(PlaylistsManagerController controller, String name, long playlistId) {
		this.controller = controller;
		this.name = name;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		// ask for the new name of the playlist
		EditText nameInput = ViewFactory.newContextMenuEditText(controller);
		nameInput.setText(name);
		ConfirmableAction validator = new RenamePlaylistConfirm(this, nameInput);
		// Uses the same two title and message strings as the new-playlist dialog.
		controller.showNameDialog(controller.getString(R.string.TYPE_PLAYLIST_NAME), controller.getString(R.string.REPLASE_EXISTING_PLAYLIST), nameInput, validator);
	}
}
