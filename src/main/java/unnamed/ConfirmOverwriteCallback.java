/*
 * Handles the button of the overwrite confirmation dialog by running the pending action held by
 * the listener that built the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmOverwriteCallback implements DialogInterface.OnClickListener {

	final ConfirmOverwriteListener confirmOverwriteListener;

	ConfirmOverwriteCallback(ConfirmOverwriteListener confirmOverwriteListener) {
		this.confirmOverwriteListener = confirmOverwriteListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int selectedOption) {
		// The chosen option is ignored, so any button wired to this callback runs the action.
		confirmOverwriteListener.validator.execute();
	}
}
