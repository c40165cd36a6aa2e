/*
 * Maps a fling to one of four directions by its larger axis and passes the direction code to the
 * lock screen currently shown.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Runs the lock screen's button action for a fling: left 0, right 1, up 2, down 3.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		final AstroLockScreen screen = AstroLockScreen.getCurrent();
		// Without a shown lock screen the fling is not handled, so other listeners can still get
		// it.
		if (screen == null || start == null) {
			return false;
		}
		final float dx = end.getX() - start.getX();
		final float dy = end.getY() - start.getY();
		// Example: dx -120 and dy 30 make the horizontal move larger and leftward, which gives 0;
		// when |dx| equals |dy| the vertical branch wins.
		AstroLockScreen.refreshButton(screen, Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 0 : 1) : (dy < 0 ? 2 : 3));
		return true;
	}
}
