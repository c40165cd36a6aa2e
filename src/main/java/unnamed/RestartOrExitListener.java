package unnamed;

import android.view.View;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listener for back, or restart button press in video controller
 */
class RestartOrExitListener implements View.OnClickListener {

	final VideoMediaController owner;

	RestartOrExitListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		
		// After the first three seconds restart from the beginning, otherwise exit
		if (owner.videoView.getCurrentPosition() > 3000) {
			
			owner.playerControl.seekTo(0);
			owner.updateProgress();
		} else {
	
			owner.initialized = true;
			VideoActivity a = (VideoActivity)owner.context;
			a.finish();
		}
	}
}
