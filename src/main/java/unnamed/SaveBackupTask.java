/*
 * Shows a saving toast, creates a backup through the controller, and posts FinishSaveTask to the
 * UI thread before reporting. A result of 0 shows a saved toast; any other code is shown as an
 * error.
 */
package unnamed;

import com.bridenex.R;
import com.bridenex.gui.backup.BackupController;

public class SaveBackupTask implements Runnable
{
    final BackupController controller;

    public SaveBackupTask(BackupController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        ToastDialogs.postToastResource(R.string.SAVING_HINT, controller);
        int result = BackupController.createBackup(false, controller);
        controller.runOnUiThread(new FinishSaveTask(this));
        if (result == 0) {
            ToastDialogs.postToastResource(R.string.SAVED_HINT, controller);
        } else {
            BackupController.runShowError(controller, result);
        }
    }
}
