/*
 * While the controller is not showing, a down, move or up touch reveals it for the default timeout
 * and makes its progress bar and itself focusable again, then consumes the event. Every other
 * touch returns false and passes on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
	final VideoMediaController controller;
	
	ControllerTouchListener(VideoMediaController controller) {
		this.controller = controller;
	}
	
	public boolean onTouch(final View v, final MotionEvent event) {
	   boolean override = false;
        if((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) &&
        		!controller.isShowing) {
            controller.showForDefaultTimeout();
            controller.progressBar.setFocusable(true);
            controller.setFocusableInTouchMode(true);
            override = true;
        }
        return override;
    }
}
