package unnamed;

import android.util.Log;

import com.bridenex.R;
import com.bridenex.gui.backup.BackupController;

import java.io.File;

/**
 * Background job that wipes current storage, unpacks a backup, then moves the restored database
 * into place.
 */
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
        // Stays 0 (no error) when there is no database file to copy.
        int result = 0;
        BackupController.clearStorageOf(controller);
        BackupController.restoreBackupOf(controller, backupFile);
        // Restoring the backup is expected to leave the database in the app directory; it is
        // copied into the app's database path and then deleted.
        File oldDb = new File(AppConstants.APP_DIR + "/astroplayerpro.db");
        if (oldDb.exists()) {
            result = BackupController.copyDatabase(oldDb, controller.getDatabasePath("astroplayerpro.db"), true, false);
            oldDb.delete();
        } else {
            ToastDialogs.postToastResource(R.string.OLD_BACKUP_ERROR, controller);
        }

        Log.v("ASTROPLAYER", "backup restored");
        if (result != 0) {
            BackupController.showErrorOf(controller, result);
        }

        // Dialog work must run on the UI thread, so the restart prompt is posted there.
        controller.runOnUiThread(new RestartDialogTask(this));
    }
}
