/*
 * On confirm, finishes the controller reached through the owning RestartDialogTask's restore task,
 * then calls restart on that controller's backup manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.backup.BackupController;

// Closes the backup screen and restarts when the user confirms
class RestartClickListener implements android.content.DialogInterface.OnClickListener {
    final RestartDialogTask dialog;

    RestartClickListener(RestartDialogTask dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.restoreTask.controller.finish();
        BackupController.getBackupManager(dialog.restoreTask.controller).restart();
    }
}
