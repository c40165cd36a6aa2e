/*
 * Handles a long press by showing the controller for 3000 ms, then asking its context, cast to
 * VideoActivity, to show dialog 0. Returning true consumes the press.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.video.VideoActivity;

class ControllerLongClickListener implements View.OnLongClickListener {
	final VideoMediaController controller;
    
    ControllerLongClickListener(VideoMediaController controller) {
    	this.controller = controller;
    }
    
    public boolean onLongClick(View v) {
        controller.show(3000);
        ((VideoActivity)controller.context).showDialog(0);
        return true;
    }

}
