package unnamed;

import android.view.View;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listener in video controller that toggles the subtitle menu
 */
class ActivityToggleListener implements View.OnClickListener {

	final VideoMediaController owner;

	ActivityToggleListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		
		((VideoActivity)owner.context).toggleSubtitleMenu();
	}
}
