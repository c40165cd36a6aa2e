/*
 * Handles the button that just closes the exit/hide dialog. If the skip-confirmation option is on,
 * it is switched off and saved, so the confirmation appears again next time.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.darfm.DarLoginScreen;

public class DismissConfirmClickListener implements DialogInterface.OnClickListener {


	public DismissConfirmClickListener(DarLoginScreen screen) {
		this.screen = screen;
	}

	final DarLoginScreen screen;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (Options.skipExitHideConfirmation) {
			Options.skipExitHideConfirmation = false;
			OptionsStore.saveAsync();
		}
		DarLoginScreen.dismissDialogFor(screen);
	}
}
