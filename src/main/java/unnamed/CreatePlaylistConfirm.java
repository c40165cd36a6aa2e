/*
 * Confirmable action that replaces a playlist using a stored name and folder, and validates
 * against the text currently in the input field.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class CreatePlaylistConfirm implements ConfirmableAction {

	final PlaylistsManagerController controller;
	final String name;
	final String folder;
	final EditText nameInput;

	public CreatePlaylistConfirm(PlaylistsManagerController controller, String name, String folder, EditText nameInput) {
		this.controller = controller;
		this.name = name;
		this.folder = folder;
		this.nameInput = nameInput;
	}

	@Override
	public void execute() {
		// Uses the name captured at construction, not the current input text.
		controller.replacePlaylist(name, folder);
	}

	@Override
	public boolean isValid() {
		// Reads the field on every call, so edits made after construction change the result.
		return (PlaylistManager.getInstance().isPlaylistValid(nameInput.getText().toString()));
	}

}
