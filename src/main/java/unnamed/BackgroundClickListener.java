/*
 * Handles the button that sends the app to the background instead of exiting. If the
 * skip-confirmation option is on, the choice is saved as "do not auto-exit" before the task moves
 * back and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.darfm.DarLoginScreen;

public class BackgroundClickListener implements DialogInterface.OnClickListener {

	public BackgroundClickListener(DarLoginScreen screen) {
		this.screen = screen;
	}

	final DarLoginScreen screen;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (Options.skipExitHideConfirmation) {
			Options.skipExitHideConfirmationAutoExit = false;
			OptionsStore.saveAsync();
		}
		// The task is moved back rather than finished, so the app keeps running.
		MainActivity.instance.moveTaskToBack(false);
		DarLoginScreen.dismissDialogFor(screen);
	}
}
