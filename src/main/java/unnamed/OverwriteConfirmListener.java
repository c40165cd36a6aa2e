/*
 * Positive button of the playlist name dialog. When the callback reports that the typed name is
 * taken, it opens a second, cancelable dialog with the warning message, whose yes button goes
 * through OverwriteYesListener. Otherwise the callback's onConfirm runs at once.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {

	PlaylistFragment2 nullParent;
	PlaylistNameListener callback;
	String message;
	
	

	public OverwriteConfirmListener(PlaylistFragment2 nullParent,
			PlaylistNameListener callback, String message) {
		super();
		this.nullParent = nullParent;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback.isValidName()) {
			// if callback.isValidName() then name needs replacing.
			Dialog warningDialog = ToastDialogs.createCancelableDialog(nullParent.getActivity(),
					message, null, new OverwriteYesListener(
							this));
			AppUtils.showDialogSafely(warningDialog);

		} else {
			callback.onConfirm();
		}
	}
}
