/*
 * Runnable that calls startTimer on the lock control while playing and resetTimer otherwise; it
 * does nothing when there is no lock screen instance.
 */
package unnamed;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Starts or stops the lock screen's position updates as playback starts or stops.
 */
public class SetScreenStateRunnable implements Runnable {
	private final boolean playing;

	public SetScreenStateRunnable(boolean playing) {
		this.playing = playing;
	}

	public void run() {
		final AstroLockScreen screen = AstroLockScreen.getInstance();
		if (screen != null) {
			if (playing) {
				screen.getLockControl().startTimer();
			} else {
				screen.getLockControl().resetTimer();
			}
		}
	}
}
