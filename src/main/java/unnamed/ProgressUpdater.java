/*
 * Reads position and duration from the controller's playback control, using 0 when there is no
 * control. It writes them to the progress bar and time labels, then refreshes battery and clock.
 */
package unnamed;

/**
 * Updates the progressbar, the time labels, the battery and the clock.
 */
class ProgressUpdater implements Runnable {

	final VideoMediaController owner;
	
	ProgressUpdater(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void run() {
		
		final int position = owner.playerControl != null ? owner.playerControl.getCurrentPosition() : 0;
		final int duration = owner.playerControl != null ? owner.playerControl.getDuration() : 0;
		
		if (owner.progressBar != null) {
			
			// With a zero duration the bar keeps its old progress. Otherwise it uses a 0–1000
			// scale, so 30000 of 120000 gives 250.
			if (duration > 0) {
				
				// use long to avoid overflow
				long temporaryProgress = (long) position * 1000 / duration;
				owner.progressBar.setProgress( (int) temporaryProgress);
			}
			
			final int percent = owner.playerControl != null ? owner.playerControl.getBufferPercentage() : 0;
			// A buffer percent of 0–100 is multiplied by 10 to reach the same 0–1000 range.
			owner.progressBar.setSecondaryProgress(percent * 10);
		}

		if (owner.totalTimeText != null) {
			owner.totalTimeText.setText(owner.formatTime(duration));
		}
		
		if (owner.currentTimeText != null) {
			owner.currentTimeText.setText(owner.formatTime(position));
		}
		
		owner.updateBattery();
		owner.updateClock();
	}
};
