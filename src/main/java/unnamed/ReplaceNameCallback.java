/*
 * Name callback for importing an Android playlist under a new name. onConfirm starts the import
 * thread with the typed name, and isValidName reports whether that name is already taken, which
 * triggers the overwrite warning.
 */
package unnamed;

import android.widget.EditText;

class ReplaceNameCallback implements PlaylistNameListener {

	RenameExistingRunnable parent;
	EditText nameInput;

	public ReplaceNameCallback(RenameExistingRunnable parent, EditText nameInput) {
		super();
		this.parent = parent;
		this.nameInput = nameInput;
	}

	@Override
	public void onConfirm() {
		parent.nullParent
				.importPlaylist(parent.playlistId,
						nameInput.getText().toString());
	}

	@Override
	public boolean isValidName() {
		return PlaylistManager.getInstance().isPlaylistValid(
				nameInput.getText().toString());
	}

}
