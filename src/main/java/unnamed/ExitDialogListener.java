/*
 * On any button, clears Options.skipExitHideConfirmation if it is set and saves the options
 * asynchronously, then removes the activity's managed dialog with id 3.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class ExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	public ExitDialogListener(final MainActivity aActivity) {
		mainActivity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface aDialog, final int aId) {
		if (Options.skipExitHideConfirmation) {
			Options.skipExitHideConfirmation = false;
			OptionsStore.saveAsync();
		}
		mainActivity.removeDialog(3);
	}
}
