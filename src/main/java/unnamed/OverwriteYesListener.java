/*
 * Yes button of the overwrite warning. It runs the pending name callback held by its
 * OverwriteConfirmListener, which completes the save, rename or import.
 */
package unnamed;

import android.content.DialogInterface;

class OverwriteYesListener implements DialogInterface.OnClickListener {

	OverwriteConfirmListener parent;

	public OverwriteYesListener(OverwriteConfirmListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.callback.onConfirm();
	}
}
