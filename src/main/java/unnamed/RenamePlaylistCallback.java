/*
 * Name callback for renaming a local playlist. onConfirm renames through PlaylistManager, redraws
 * the rows, and posts a reselect that reloads the list and refreshes the player's model.
 */
package unnamed;

import android.widget.EditText;

class RenamePlaylistCallback implements PlaylistNameListener {
	
	PlaylistFragment2 nullParent;
	long playlistId;
	EditText nameInput;
	
	RenamePlaylistCallback(PlaylistFragment2 nullParent, long playlistId,
			EditText nameInput) {
		super();
		this.nullParent = nullParent;
		this.playlistId = playlistId;
		this.nameInput = nameInput;
	}

	@Override
	public void onConfirm() {
		PlaylistManager.getInstance().renamePlaylist(
				PlaylistManager.getInstance().getPlaylist(playlistId),
				nameInput.getText().toString());

		nullParent.libraryView.getListView().invalidateViews();
		nullParent.reselectPlaylist(playlistId);
	}

	/**
	 * Warns only when the name differs from the current one and already exists. Example: renaming
	 * "Rock" to "Rock" returns false, so onConfirm runs without a prompt.
	 */
	@Override
	public boolean isValidName() {
		PlaylistManager manager = PlaylistManager.getInstance();
		return !nameInput.getText().toString().equals(
				manager.getPlaylist(playlistId).getName())
				&& manager.isPlaylistValid(nameInput.getText().toString());
	}

}
