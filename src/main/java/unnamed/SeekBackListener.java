/*
 * Rewind button handler: seeks 5000 ms back, then updates the progress, shows the controller again
 * and refreshes subtitles.
 */
package unnamed;

import android.view.View;

class SeekBackListener implements View.OnClickListener {

	final VideoMediaController owner;
	
	SeekBackListener(VideoMediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		int seektime = 5000;
		
		int pos = owner.playerControl.getCurrentPosition();
		// The target is not bounded, so at 2000 ms it becomes -3000.
		pos -= seektime;	// milliseconds
		owner.playerControl.seekTo(pos);
		owner.updateProgress();
		owner.show(3000);
		owner.videoView.refreshSubtitles();
	}
}
