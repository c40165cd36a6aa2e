/*
 * Builds an option-check dialog from the restart title, message and "don't ask again" text,
 * passing the skipRestartNeededConfirmation option and its key name. RestartClickListener handles
 * the confirm action, and the "No" button has no listener, so it only dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.bridenex.R;
import com.bridenex.components.options.Options;

// Shows the restart prompt on the UI thread once a backup has been restored
class RestartDialogTask implements Runnable {
    final RestoreBackupTask restoreTask;

    RestartDialogTask(RestoreBackupTask restoreTask) {
        this.restoreTask = restoreTask;
    }

    public void run() {
        AlertDialog.Builder builder = ToastDialogs.createOptionCheckDialog(
            restoreTask.controller,
            restoreTask.controller.getString(R.string.RESTART_NEEDED),
            restoreTask.controller.getString(R.string.RESTART_NEEDED_MESSAGE),
            restoreTask.controller.getString(R.string.DONT_ASK_AGAIN),
            Options.skipRestartNeededConfirmation,
            new RestartClickListener(this),
            "skipRestartNeededConfirmation"
        );
        builder.setNegativeButton(R.string.NO, null);
        builder.setIcon(17301543);
        builder.show();
    }
}
