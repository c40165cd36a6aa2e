/*
 * Runnable that can be started from any thread; it moves itself onto the UI thread before touching
 * the activity's views.
 */
package unnamed;

import com.bridenex.gui.mediabrowser.MiniPlayerActionBarActivity;

/**
 * Refreshes the mini-player's track text and play button on the UI thread.
 */
public class MetaUpdateRunnable implements Runnable {
	private final MiniPlayerActionBarActivity activity;

	public MetaUpdateRunnable(MiniPlayerActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Off the main looper it reposts itself through runOnUiThread and returns, so the two
		// updates below only ever run on the main looper.
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		activity.updateTrackInfo();
		MiniPlayerActionBarActivity.refreshPlayButton(activity);
	}
}
