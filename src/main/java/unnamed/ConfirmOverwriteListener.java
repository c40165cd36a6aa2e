/*
 * Handles the name dialog's confirm click. When the validator's isValid returns true, it shows a
 * cancelable dialog titled with name, and that dialog's callback calls execute later. Otherwise
 * execute runs at once.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class ConfirmOverwriteListener implements DialogInterface.OnClickListener {

	final PlaylistsManagerController controller;
	final ConfirmableAction validator;
	final String name;

	public ConfirmOverwriteListener(PlaylistsManagerController controller, ConfirmableAction validator, String name) {
		this.controller = controller;
		this.validator = validator;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int selected) {
		// isValid is evaluated on each click, so it sees the input as it stands at that moment.
		if (validator.isValid()) {
			ConfirmOverwriteCallback callback = new ConfirmOverwriteCallback(this);

			// confirm the overwrite of the existing playlist
			AppUtils.showDialogSafely(ToastDialogs.createCancelableDialog(controller, name, null, callback));
		} else {
			validator.execute();
		}
	}
}
