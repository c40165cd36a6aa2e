/*
 * Maps the first four items of a chosen dialog to actions. Positions 0 and 1 start the background
 * load and save tasks. Positions 2 and 3 open the helper's load and save dialogs. Any other
 * position does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;

public class ActionDialogListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	public ActionDialogListener(final MainActivity aActivity) {
		mainActivity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface aDialog, final int aId) {
		switch (aId) {
			case 0:
				MainActivity.runBackgroundLoadTask(mainActivity);
				break;
			case 1:
				MainActivity.runBackgroundSaveTask(mainActivity);
				break;
			case 2:
				MainActivity.getHelper(mainActivity).showLoadDialog();
				break;
			case 3:
				MainActivity.getHelper(mainActivity).showSaveDialog();
				break;
		}
	}
}
