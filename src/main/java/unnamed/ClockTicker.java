/*
 * Runnable that, unless the clock is detached, shows the current time in the clock's format and
 * reposts the clock's ticker for the next whole second of uptime.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.bridenex.lockscreen.SimpleDigitalClock;

public class ClockTicker implements Runnable {

	final SimpleDigitalClock clock;

	public ClockTicker(SimpleDigitalClock simpleDigitalClock) {
		this.clock = simpleDigitalClock;
	}

	public void run() {
		if (!SimpleDigitalClock.isDetached(clock)) {
			clock.calendar.setTimeInMillis(System.currentTimeMillis());
			clock.setText(DateFormat.format(clock.format,clock.calendar));
			clock.invalidate();
			long now = SystemClock.uptimeMillis();
			// Rounds up to the next second boundary, e.g. now=12340 gives 13000 and now=13000
			// gives 14000.
			long next = now + (1000 - now % 1000);
			SimpleDigitalClock
					.getUpdateHandler(clock)
					.postAtTime(SimpleDigitalClock.getTicker(clock),next);

		}
	}
}
