/*
 * Hides the app instead of exiting, from the exit-or-hide dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class HideTaskClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public HideTaskClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // With confirmation skipping on, this records hide as the remembered choice, so
        // ExitConfirmRunnable skips runActionL next time.
        if (Options.skipExitHideConfirmation) {
            Options.skipExitHideConfirmationAutoExit = false;

            OptionsStore.saveAsync();
        }
        activity.moveTaskToBack(false);
        // Removing dialog 3 makes the activity build it again the next time it is shown.
        activity.removeDialog(3);
    }
}
