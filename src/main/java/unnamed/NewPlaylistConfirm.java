/*
 * Confirmable action for the new-playlist dialog that replaces a playlist using the typed name and
 * no folder.
 */
package unnamed;

import android.widget.EditText;

class NewPlaylistConfirm implements ConfirmableAction {

	final ShowNewPlaylistDialogRunnable runnable;
	final EditText input;

	NewPlaylistConfirm(ShowNewPlaylistDialogRunnable runnable, EditText input) {
		this.runnable = runnable;
		this.input = input;
	}

	@Override
	public void execute() {
		runnable.controller.replacePlaylist(input.getText().toString(), null);
	}

	@Override
	public boolean isValid() {
		// The exact name "favourites" fails the check whatever isPlaylistValid returns, because of
		// the short-circuit.
		return !input.getText().toString().equals("favourites") && PlaylistManager.getInstance().isPlaylistValid(input.getText().toString());
	}

}
