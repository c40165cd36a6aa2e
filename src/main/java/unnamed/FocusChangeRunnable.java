/*
 * Posted as a runnable: when the lock screen window no longer has focus, it asks the window's
 * decor view for focus, then it refreshes the screen's position whether or not focus was lost.
 */
package unnamed;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Takes the focus back to the lock screen when it has lost it, and refreshes its position.
 */
public class FocusChangeRunnable implements Runnable {
	private final AstroLockScreen screen;

	public FocusChangeRunnable(AstroLockScreen screen) {
		this.screen = screen;
	}

	public void run() {
		if (!AstroLockScreen.isWindowFocused(screen)) {
			screen.getWindow().getDecorView().requestFocus();
		}
		screen.refreshPosition();
	}
}
