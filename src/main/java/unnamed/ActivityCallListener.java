package unnamed;

import android.view.View;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listener in video controller that opens the video activity's settings
 */
class ActivityCallListener implements View.OnClickListener {

	final VideoMediaController owner;

	ActivityCallListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		
		// Assumes the controller's context is a VideoActivity; any other context throws
		// ClassCastException.
		VideoActivity activity = ((VideoActivity)owner.context);
		activity.openSettings();
	}
}
