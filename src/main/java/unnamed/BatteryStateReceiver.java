/*
 * Converts each battery-changed broadcast into a percentage and writes it to the current lock
 * screen's battery view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Shows the battery level (ACTION_BATTERY_CHANGED) on the lock screen.
 */
public class BatteryStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final AstroLockScreen screen = AstroLockScreen.getCurrent();
		final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Nothing is written when no lock screen is showing. scale > 0 avoids dividing by zero.
		// For example, level 45 with scale 50 gives 45*100/50 = 90%, and integer division drops
		// any fraction.
		if (screen != null && scale > 0) {
			AstroLockScreen.getBatteryView(screen).setText(
					intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale + "%");
		}
	}
}
