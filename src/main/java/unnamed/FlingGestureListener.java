/*
 * Turns a horizontal fling into a playlist switch through controller.handleSwipeButton. It returns
 * false for gestures that are not swipes and for any exception, which goes to ExceptionReporter.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MainButtonController controller;

	FlingGestureListener(MainButtonController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			   float velocityY) {
		boolean result = true;
		// swipe
		try {

			// A swipe needs more than SWIPE_MIN_DISTANCE (120) pixels of horizontal travel and
			// more horizontal than vertical speed. Example: dx = 150 and vx = -900, vy = 200 gives
			// SWIPE_LEFT; dx = 100 returns false. The difference is truncated to int before abs.
			if (Math.abs((int) (e2.getX() - e1.getX()))
				> MainButtonController.SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX < 0) //left
				{
					controller.handleSwipeButton
						(MainButtonController.SWIPE_LEFT);
				} else { //right
					controller
						.handleSwipeButton(MainButtonController
                            .SWIPE_RIGHT);
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			result = false;
		}

		return result;
	}
}
