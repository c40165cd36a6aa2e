/*
 * Picks and restores a backup on a worker thread, then on the UI thread hides the activity's
 * progress bar and opens the media browser.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.bridenex.gui.backup.AutoRestoreActivity;
import com.bridenex.gui.backup.BackupController;

import java.io.File;

/**
 * Restores the newest backup that can be restored, then leaves the auto restore screen for the
 * media browser.
 */
public class RestoreTask extends AsyncTask<Void, Void, Void> {
	private final AutoRestoreActivity activity;

	/**
	 * @param backupFile the archive to restore; null restores the newest restorable one
	 */
	public RestoreTask(AutoRestoreActivity activity, File backupFile) {
		this.activity = activity;
		this.backupFile = backupFile;
	}

	private final File backupFile;

	@Override
	protected Void doInBackground(Void... params) {
		File file = backupFile;
		// Paths are tried in the order BackupFileLocator gives them; the first whose
		// checkBackupFile returns 0 is taken, and once file is set the later paths are not
		// checked.
		for (String path : BackupFileLocator.getBackupPaths()) {
			if (file == null && BackupController.checkBackupFile(new File(path), activity) == 0) {
				file = new File(path);
			}
		}
		// When no path passes, nothing is restored, but onPostExecute still leaves for the media
		// browser.
		if (file != null) {
			BackupController.restoreBackup(file, activity);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		AutoRestoreActivity.getProgressBar(activity).setVisibility(View.GONE);
		AutoRestoreActivity.launchMediaBrowserFrom(activity);
	}
}
