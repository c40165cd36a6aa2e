package unnamed;

import com.bridenex.R;

/**
 * Checks and loads the subtitle file after the subtitles checkbox
 * has been checked.
 */
class SubtitleCheckTask implements Runnable {

	final SubtitleToggleListener toggleListener;
	
	SubtitleCheckTask(SubtitleToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void run() {
		
		VideoMediaController owner = toggleListener.owner;

		// The file is only loaded once; later checks reuse the loaded subtitles.
		if (!owner.subtitlesEnabled) {
			
			// Try to process the file, if it is valid enable it.
			// Otherwise let the user know the file is not compatible.
			if (owner.videoView.loadSubtitles(owner.subtitlesView, owner.subtitlesPath)) {
				
				owner.subtitlesEnabled = true;
			}
		}

		if (owner.subtitlesEnabled) {
			
			// Turn them on, for real
			owner.videoView.setSubtitleEnabled(true);
			owner.videoView.refreshSubtitles();
		} else {

			// A failed load reverts the checkbox and clears any text, so the UI never shows
			// subtitles as on when none are loaded.
			owner.subtitlesCheck.setChecked(false);
			owner.videoView.setSubtitleEnabled(false);
			owner.subtitlesView.setText("");
			ToastDialogs.postToastResource(R.string.SBT_IS_NOT_CORRECT_MSG, owner.context);
		}
	}
}
