/*
 * Starts TagScannerService with an explicit intent from the owning StartupManager's activity, then
 * shows the scanning-media toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.bridenex.R;
import com.bridenex.tagger.TagScannerService;

class ScanStartTask implements Runnable {
	final StartupManager owner;

	ScanStartTask(final StartupManager aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		final Intent lIntent = new Intent(owner.activity, TagScannerService.class);
		owner.activity.startService(lIntent);
		Toast.makeText(owner.activity, R.string.SCANNING_MEDIA, 2000).show();
	}
}
