/*
 * Fast-forward button handler: seeks 15000 ms ahead, then updates the progress, shows the
 * controller again and refreshes subtitles.
 */
package unnamed;

import android.view.View;

class SeekForwardListener implements View.OnClickListener {

	final VideoMediaController owner;
	
	SeekForwardListener(VideoMediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		int seektime = 15000;
		
		int pos = owner.playerControl.getCurrentPosition();
		// The target is not bounded by the duration, so it can lie past the end.
		pos += seektime;	// milliseconds
		owner.playerControl.seekTo(pos);
		owner.updateProgress();
		owner.show(3000);
		owner.videoView.refreshSubtitles();
	}
}
