/*
 * Shows the new-playlist name dialog with a single-line field and a NewPlaylistConfirm bound to
 * it, then calls selectPlaylistAt with -1.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.R;
import com.bridenex.gui.playlists.PlaylistsManagerController;

public class ShowNewPlaylistDialogRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public ShowNewPlaylistDialogRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		EditText nameInput = ViewFactory.newContextMenuEditText(controller);
		// Single-line mode keeps the Enter key from putting line breaks into the name.
		nameInput.setSingleLine();
		ConfirmableAction validator = new NewPlaylistConfirm(this, nameInput);

		// ask for the name of the new playlist
		controller.showNameDialog(controller.getString(R.string.TYPE_PLAYLIST_NAME), controller.getString(R.string.REPLASE_EXISTING_PLAYLIST), nameInput, validator);
		controller.selectPlaylistAt(-1);
	}
}
