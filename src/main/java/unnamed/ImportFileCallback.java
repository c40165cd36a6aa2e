/*
 * Name callback for importing a playlist file whose name already exists. OverwriteConfirmListener
 * calls isValidName, and onConfirm saves with the chosen file path as the playlist root.
 */
package unnamed;

import android.widget.EditText;

class ImportFileCallback implements PlaylistNameListener {

	PlaylistFragment2 nullParent;
	String name;
	String path;
	EditText nameInput;

	public ImportFileCallback(PlaylistFragment2 nullParent, String name,
			String path, EditText nameInput) {
		super();
		this.nullParent = nullParent;
		this.name = name;
		this.path = path;
		this.nameInput = nameInput;
	}

	@Override
	public void onConfirm() {
		// Saves under the typed name, the same text checked by isValidName.
		nullParent.savePlaylistFromFile(nameInput.getText().toString(), path);
	}

	/**
	 * A true result means the typed name already exists, which makes OverwriteConfirmListener ask
	 * before saving.
	 */
	@Override
	public boolean isValidName() {

		return PlaylistManager.getInstance().isPlaylistValid(
				nameInput.getText().toString());
	}

}
