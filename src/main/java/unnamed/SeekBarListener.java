/*
 * Drives seeking from the controller's seek bar. A touch sets the seeking flag and pauses the
 * periodic refresh, each user drag seeks, and release clears the flag and restarts the refresh.
 */
package unnamed;

import android.widget.SeekBar;

import com.bridenex.gui.video.VideoActivity;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final VideoMediaController owner;
	
	SeekBarListener(VideoMediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		
		((VideoActivity)owner.context).playbackController.seekTo(owner.playerControl.getCurrentPosition());
		// SubtitleSyncHandler skips both showing and removing subtitles while this flag is set.
		owner.seeking = true;
		owner.show(3600000);
		// Stops ProgressHandler's periodic refresh; onStopTrackingTouch sends the message again.
		owner.uiHandler.removeMessages(ProgressHandler.CODE_SHOW_PROGRESS);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		
		if (!fromuser) {
			
			// We're not interested in programmatically generated changes to
			// the progress bar's position.
			return;
		}

		// Progress uses a 0–1000 scale: 250 on a 120000 ms duration gives 30000 ms. Long math
		// keeps the product within range.
		long newposition = (long)owner.playerControl.getDuration() * progress / 1000L;
		owner.playerControl.seekTo( (int) newposition);
		
		if (owner.currentTimeText != null) {
			owner.currentTimeText.setText(owner.formatTime( (int)newposition));
		}
		
		owner.hideHandler.removeCallbacks(owner.fadeOutRunnable);
		owner.hideHandler.postDelayed(owner.fadeOutRunnable, 100);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		
		owner.seeking = false;
		owner.videoView.refreshSubtitles();

		owner.hideHandler.removeCallbacks(owner.fadeOutRunnable);
		owner.hideHandler.postDelayed(owner.fadeOutRunnable, 100);
		
		owner.updatePlayPauseIcon();

		owner.show(3000);
		// Restarts the periodic progress refresh that onStartTrackingTouch removed.
		owner.uiHandler.sendEmptyMessage(ProgressHandler.CODE_SHOW_PROGRESS);
	}
}
