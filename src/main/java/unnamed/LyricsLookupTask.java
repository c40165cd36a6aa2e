package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.bridenex.MainActivity;
import com.bridenex.R;

/**
 * Background task that connects to the lyrics plugin for up to about a second, then shows the
 * current track's lyrics or a warning.
 */
public final class LyricsLookupTask implements Runnable {
	final Activity activity;

	final ServiceConnector serviceConnector;

	public LyricsLookupTask(final Activity aContext) {
		activity = aContext;
		serviceConnector = new ServiceConnector(activity);
	}

	@Override
	public void run() {
		// Gives this thread a Looper so dialogs and handlers can be created here; loop() at the
		// end keeps it running while the warning dialog is shown.
		Looper.prepare();
		final long lStart = System.currentTimeMillis();
		serviceConnector.connect();
		long lCurrentTime;
		// Busy retry until connected or more than ONE_SECOND_MS (1000 ms) have passed since the
		// start.
		do {
			serviceConnector.connect();
			lCurrentTime = System.currentTimeMillis();
		} while (!serviceConnector.isConnected()
				&& lCurrentTime - lStart <= AppConstants.ONE_SECOND_MS);
		// -1 means no current track, in which case nothing is shown.
		if (PlayerController.getCurrentTrack() != -1L) {
			if (serviceConnector.isConnected()) {
				final String lTrackLyric = TrackRepository.getInstance()
						.getTrack(PlayerController.getCurrentTrack()).getLyrics();
				final String lTitle = TrackRepository.getInstance()
						.getTrack(PlayerController.getCurrentTrack()).getTitle();
				activity.runOnUiThread(new LyricsDisplayTask(LyricsLookupTask.this, lTitle, lTrackLyric));
				Looper.myLooper().quit();
			} else {
				// Warn that the lyrics plugin is unavailable; the loop ends when the warning is gone.
				final Looper looper = Looper.myLooper();
				final Dialog warning = ToastDialogs.createYesNoDialog(activity, "Lyrics warning",
						MainActivity.instance.getString(R.string.MUSIXMATCHPLUGIN), new LyricsPluginDialogListener(this), true);
				warning.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						looper.quit();
					}
				});
				AppUtils.showDialogSafely(warning);
				if (!warning.isShowing()) {
					looper.quit();
				}
			}
		} else {
			Looper.myLooper().quit();
		}
		Looper.loop();
	}
}
