/*
 * Confirms exit from the exit-or-hide dialog by running runActionL.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ConfirmExitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // When confirmation skipping is on, this records exit as the remembered choice, so
        // ExitConfirmRunnable exits without asking next time. The save runs asynchronously.
        if (Options.skipExitHideConfirmation) {
            Options.skipExitHideConfirmationAutoExit = true;

            OptionsStore.saveAsync();
        }
        activity.runActionL();
    }
}
