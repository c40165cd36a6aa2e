/*
 * Base for repeating actions; shared static state throttles held-key repeats of one action class.
 */
package com.bridenex.actions;

import android.os.SystemClock;

import com.bridenex.components.options.Options;

/**
 * An action that a held key or button repeats, whose runs are spaced by the repeat delay.
 */
public abstract class DelayAction extends Action {
	private static Class lastAction;
	private static long lastRun;

	/**
	 * True while the same action ran less than Options.longClickRepeatDelay ms ago; otherwise
	 * notes this run and returns false.
	 */
	protected boolean isDelayed() {
		// Locked on the class because all subclasses share the two fields. With a 300 ms delay,
		// calls at 1000, 1200 and 1400 ms return false, true and false, because delayed calls
		// leave lastRun at 1000.
		synchronized (DelayAction.class) {
			final long now = SystemClock.elapsedRealtime();
			if (getClass() == lastAction && now - lastRun < Options.longClickRepeatDelay)
				return true;
			lastAction = getClass();
			lastRun = now;
			return false;
		}
	}
}
