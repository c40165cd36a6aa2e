/*
 * Wraps the screen's updateTrackInfo call in a Runnable so it can be scheduled.
 */
package unnamed;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Shows the current track, position and cover on the lock screen.
 */
public class LockScreenUpdateRunnable implements Runnable {
	private final AstroLockScreen screen;

	public LockScreenUpdateRunnable(AstroLockScreen screen) {
		this.screen = screen;
	}

	public void run() {
		screen.updateTrackInfo();
	}
}
