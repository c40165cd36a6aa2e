/*
 * On each press down, starts the hints view rendering, then passes every event, including that
 * press, to the screen's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Lock screen touches: a press starts the swipe hints, and every event goes to the screen's
 * gesture detector, which turns a swipe into the button action.
 */
public class LockScreenTouchListener implements View.OnTouchListener {
	private final AstroLockScreen screen;

	public LockScreenTouchListener(AstroLockScreen screen) {
		this.screen = screen;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AstroLockScreen.getTipsView(screen).startRendering();
		}
		// The detector's result is returned, so events it doesn't consume are left to the view.
		return AstroLockScreen.getGestureDetector(screen).onTouchEvent(event);
	}
}
