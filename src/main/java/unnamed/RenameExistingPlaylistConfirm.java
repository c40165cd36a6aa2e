package unnamed;

import android.widget.EditText;

import com.bridenex.gui.playlists.PlaylistsManagerController;

/**
 * Renames an existing playlist, then rebuilds the open lists and highlights it.
 */
public class RenameExistingPlaylistConfirm implements ConfirmableAction {

	final PlaylistsManagerController controller;
	final long playlistId;
	final EditText nameInput;

	public RenameExistingPlaylistConfirm(PlaylistsManagerController controller, long playlistId, EditText nameInput) {
		this.controller = controller;
		this.playlistId = playlistId;
		this.nameInput = nameInput;
	}

	@Override
	public void execute() {
		// The playlist is looked up again by id at execution time, so it must still exist then.
		PlaylistManager.getInstance().renamePlaylist(PlaylistManager.getInstance().getPlaylist(playlistId), nameInput
				.getText().toString());
		// The rows are snapshots of the playlists, so the open tabs rebuild them to show the new name.
		controller.refreshAllControllers();
		controller.highlightPlaylist(playlistId);
	}

	@Override
	public boolean isValid() {
		// An unchanged name is invalid. This needs the playlist to exist, because getName is
		// called on the lookup result.
		PlaylistManager pmanager = PlaylistManager.getInstance();
		// test if the new name differs from the current one and the playlist is valid
		return (!nameInput.getText().toString().equals(pmanager.getPlaylist(playlistId).getName()) &&
				pmanager.isPlaylistValid(nameInput.getText()
						.toString()));
	}
}
