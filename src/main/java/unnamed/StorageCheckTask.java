/*
 * When external storage is in the MEDIA_SHARED state, shows a non-cancelable exit dialog on
 * MainActivity.instance. Pressing its button stops the player and closes the app. In any other
 * state nothing happens.
 */
package unnamed;

import android.app.Dialog;
import android.os.Environment;

import com.bridenex.MainActivity;
import com.bridenex.R;

class StorageCheckTask implements Runnable {
	final StartupManager owner;

	StorageCheckTask(StartupManager aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
			final Dialog lDialog = ToastDialogs.createExitDialog(MainActivity.instance, null,
					owner.activity.getString(R.string.SHARED_SDCARD), new StorageDialogListener(StorageCheckTask.this));
			lDialog.setCancelable(false);
			AppUtils.showDialogSafely(lDialog);
		}
	}
}
