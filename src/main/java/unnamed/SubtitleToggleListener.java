package unnamed;

import android.os.Handler;
import android.view.View;

import com.bridenex.components.options.Options;

/**
 * Listener for checkbox in video controller that toggles subtitles.
 */
class SubtitleToggleListener implements View.OnClickListener {

	final VideoMediaController owner;

	SubtitleToggleListener(VideoMediaController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (owner.subtitlesCheck.isChecked()) {

			// No subtitle path is set, so the checkbox cannot stay checked
			if (owner.subtitlesPath.equals("")) {

				// An empty path means nothing can be loaded, so the click is undone and the
				// service is left untouched.
				owner.subtitlesCheck.setChecked(false);
				return;
			} else {

				final Handler delayHandler = new Handler();
				// Posting defers loading to a later pass of the message queue, so the checkbox
				// state read below is the one before the load succeeds or fails.
				final SubtitleCheckTask updateRunnable = new SubtitleCheckTask(SubtitleToggleListener.this);

				// Trigger the next task
				delayHandler.post(updateRunnable);
			}

		} else {

			owner.videoView.setSubtitleEnabled(false);
			owner.subtitlesView.setText("");
		}

		// Runs for both branches, so the option mirrors the checkbox state at click time, even
		// while a load is still pending.
		Options.subtitlesEnabled = owner.subtitlesCheck.isChecked();
		OptionsStore.save();
		owner.show(3000);
	}
}
