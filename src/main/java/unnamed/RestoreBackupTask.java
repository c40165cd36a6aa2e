/*
 * Restores a backup file through the controller and shows an error when the result code is not 0.
 * The restart prompt is posted through runOnUiThread in every case, so it appears even after a
 * failed restore.
 */
package unnamed;

import android.util.Log;

import com.bridenex.gui.backup.BackupController;

import java.io.File;

public class RestoreBackupTask implements Runnable
{
    final BackupController controller;
    final File backupFile;

    public RestoreBackupTask(BackupController controller, File backupFile)
    {
        this.controller = controller;
        this.backupFile = backupFile;
    }

    @Override
    public void run()
    {
        int result = BackupController.restoreBackup(backupFile, controller);

        Log.v("ASTROPLAYER", "backup restored");
        if (result != 0) {
            BackupController.runShowError(controller, result);
        }

        controller.runOnUiThread(new RestartDialogTask(this));
    }
}
