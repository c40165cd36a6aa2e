/*
 * Returns one lazily created, shared tracker whose start and stop calls have empty bodies. The
 * context argument is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service that the screens report their start and stop to. The app
 * holds no tracking id, so nothing is sent.
 */
public class AnalyticsTracker {

	private static AnalyticsTracker instance;

	/**
	 * Synchronized, so two threads calling this at once cannot each create an instance.
	 */
	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
