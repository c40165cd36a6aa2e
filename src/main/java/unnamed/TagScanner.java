/*
 * Delays starting the tag scanner service through a Handler on the creating thread. A static flag
 * records that a start is due, so the next activity's onActivityCreated can post it again when the
 * activity that scheduled it was destroyed first. Call order: setStartDelay, then startScan, with
 * the activity lifecycle hooks forwarded here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.bridenex.components.options.Options;
import com.bridenex.tagger.TagScannerService;

/**
 * Starts the tag scanner service for an activity after a start delay. A start still pending when
 * the activity is destroyed is made by the next activity that is created.
 */
public class TagScanner implements Runnable {
	/**
	 * Static, so the pending start is shared by all instances and survives the activity that set
	 * it.
	 */
	private static boolean pending;
	private final Activity activity;
	private final Handler handler = new Handler();
	/**
	 * 0 until setStartDelay is called, so a scan that is started first is posted without delay.
	 */
	private long startDelay;

	public TagScanner(Activity activity) {
		this.activity = activity;
	}

	/** True until the first scan of the app has been started. */
	public boolean isFirstRun() {
		return Options.tagScannerFirstRun;
	}

	public void setStartDelay(long delay) {
		startDelay = delay;
	}

	/** Schedules the scan; the first-run flag is cleared and saved at once. */
	public void startScan() {
		// The flag is cleared before the delay runs out, so even if the service never starts,
		// later runs do not schedule a first scan again.
		Options.tagScannerFirstRun = false;
		OptionsStore.saveAsync();
		pending = true;
		handler.postDelayed(this, startDelay);
	}

	@Override
	public void run() {
		// Cleared before the service starts, so an activity created afterwards does not post a
		// second start.
		pending = false;
		activity.startService(new Intent(activity, TagScannerService.class));
	}

	public void onActivityCreated() {
		if (pending) {
			handler.postDelayed(this, startDelay);
		}
	}

	public void onActivityDestroyed() {
		// Only the posted callback is removed; pending stays true, which lets the next activity
		// repost it.
		handler.removeCallbacks(this);
	}

	/** The scanner has ended: tracks cached before it are read again from the library. */
	public static void onServiceDestroyed() {
		TrackRepository.getInstance().clearCache();
	}
}
