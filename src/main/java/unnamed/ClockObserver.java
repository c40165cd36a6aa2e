/*
 * Content observer that, on every change callback, has SimpleDigitalClock refresh the format of
 * the clock it was built with.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.bridenex.lockscreen.SimpleDigitalClock;

public class ClockObserver extends ContentObserver {

	final SimpleDigitalClock clock;

	public ClockObserver(SimpleDigitalClock simpleDigitalClock) {
		// Callbacks are delivered on the looper of the thread that constructs the observer.
		super(new Handler());
		this.clock = simpleDigitalClock;
	}

	@Override
	public void onChange(boolean selfChange) {
		SimpleDigitalClock.refreshFormat(this.clock);
	}
}
