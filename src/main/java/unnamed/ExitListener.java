/*
 * Exit button handler: sets the controller's enabled flag, then finishes its context, which the
 * cast requires to be a VideoActivity.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listener for exit button press in video controller
 */
class ExitListener implements View.OnClickListener {

	final VideoMediaController owner;

	ExitListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		owner.enabled = true;
		VideoActivity a = (VideoActivity)owner.context;
		a.finish();
	}
}
