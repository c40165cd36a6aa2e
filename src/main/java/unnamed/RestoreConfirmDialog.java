/*
 * Keeps its five resource ids in the arguments bundle as one int array, so they survive the
 * fragment being recreated, and rebuilds an AlertDialog from them in onCreateDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Yes/no dialog of the auto restore screen. Its buttons and its cancel go to the hosting activity,
 * which must implement DialogInterface.OnClickListener and OnCancelListener.
 */
public class RestoreConfirmDialog extends DialogFragment {

	public static RestoreConfirmDialog newInstance(int title, int message, int icon, int positive, int negative) {
		RestoreConfirmDialog dialog = new RestoreConfirmDialog();
		Bundle args = new Bundle();
		// Fixed order: title, message, icon, positive label, negative label; onCreateDialog reads
		// them by these positions.
		args.putIntArray("ids", new int[] { title, message, icon, positive, negative });
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int[] ids = getArguments().getIntArray("ids");
		// The cast throws ClassCastException when the host does not implement the interface; both
		// buttons share this listener, which tells them apart by its which argument.
		DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) getActivity();
		return new AlertDialog.Builder(getActivity()).setTitle(ids[0]).setMessage(ids[1]).setIcon(ids[2])
				.setPositiveButton(ids[3], listener).setNegativeButton(ids[4], listener).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// After the fragment's own cancel handling the cancel is passed on to the host activity,
		// cast the same way.
		super.onCancel(dialog);
		((DialogInterface.OnCancelListener) getActivity()).onCancel(dialog);
	}
}
