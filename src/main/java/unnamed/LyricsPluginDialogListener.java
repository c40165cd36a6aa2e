/*
 * Opens the lyrics plugin's store link from the task's activity; it ignores which button was
 * pressed, so it belongs on the positive button only.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** "Yes" on the missing-plugin warning opens the lyrics plugin's store page. */
class LyricsPluginDialogListener implements DialogInterface.OnClickListener {
	final LyricsLookupTask task;

	LyricsPluginDialogListener(LyricsLookupTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MUSIXMATCH_PLAY_URL)));
	}
}
