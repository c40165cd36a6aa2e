/*
 * Decides how an exit request goes on.
 */
package unnamed;

import android.app.Activity;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class ExitConfirmRunnable implements Runnable {
    final MainActivity activity;
    final Activity dialogActivity;

    public ExitConfirmRunnable(final MainActivity activity, final Activity dialogActivity) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
    }

    public void run() {
        // Dialog 3 asks the user. When asking is skipped, the remembered choice decides whether
        // runActionL runs, and the task is always sent to the background.
        if (!Options.skipExitHideConfirmation)
            dialogActivity.showDialog(3);
        else {
            if (Options.skipExitHideConfirmationAutoExit)
                activity.runActionL();
            activity.moveTaskToBack(false);
        }
    }
}
