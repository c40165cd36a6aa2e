/*
 * Broadcast receiver bound to one mini-player activity; every broadcast, whatever its intent
 * holds, triggers one MetaUpdateRunnable for that activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenex.gui.mediabrowser.MiniPlayerActionBarActivity;

/**
 * Updates the mini-player when the track or the play state changes.
 */
public class MiniPlayerReceiver extends BroadcastReceiver {
	private final MiniPlayerActionBarActivity activity;

	public MiniPlayerReceiver(MiniPlayerActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// run is called directly here; MetaUpdateRunnable itself switches to the UI thread when
		// needed.
		new MetaUpdateRunnable(activity).run();
	}
}
