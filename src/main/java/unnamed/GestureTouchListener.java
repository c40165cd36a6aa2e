/*
 * ViewListenerBinder sets this touch listener on the music view's artwork. It forwards events to
 * the controller's gesture detector and returns false, leaving the event unconsumed, when no
 * detector exists.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final MainButtonController controller;

	GestureTouchListener(MainButtonController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (controller.gestureDetector != null)
			return controller.gestureDetector.onTouchEvent(event);
		else
			return false;
	}
}
