/*
 * Handles the exit button of the exit/hide dialog. If the skip-confirmation option is on,
 * "auto-exit" is recorded as the saved choice before the whole application exits.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.darfm.DarLoginScreen;

public class ExitClickListener implements DialogInterface.OnClickListener {

	public ExitClickListener(DarLoginScreen screen) {
		this.screen = screen;
	}

	final DarLoginScreen screen;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (Options.skipExitHideConfirmation) {
			Options.skipExitHideConfirmationAutoExit = true;
			OptionsStore.saveAsync();
		}
		MainActivity.instance.exitApplication();
	}
}
