package unnamed;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import com.bridenex.gui.video.VideoView;

/**
 * Error listener class with replacement dialog.
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
	
	final VideoView view;

	public ErrorListener(VideoView view) {
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

		Log.d(VideoView.getTag(view), "Error: " + framework_err + "," + impl_err);

		// State -1 marks the error; setting the target too stops later automatic restarts.
		VideoView.setCurrentState(view, -1);
		VideoView.setTargetState(view, -1);

		if (VideoView.getMediaController(view) != null) {
			VideoView.getMediaController(view).hideController();
		}

		/* If an error handler has been supplied, use it and finish. */
		if (VideoView.getOnErrorListener(view) != null) {
			// A handler returning true has dealt with the error, so no dialog is shown.
			if (VideoView.getOnErrorListener(view).onError(VideoView.getMediaPlayer(view), framework_err, impl_err)) {
				return true;
			}
		}

		/* Otherwise, pop up an error dialog so the user knows that
		 * something bad has happened. Only try and pop up the dialog
		 * if we're attached to a window. When we're going away and no
		 * longer have a window, don't bother showing the user an error.
		 */
		if (view.getWindowToken() != null) {
			
			// The returned resources are not used.
			VideoView.getActivity(view).getResources();
			int messageId;

			if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {

				messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
			} else {

				messageId = android.R.string.VideoView_error_text_unknown;
			}

			new AlertDialog.Builder(VideoView.getActivity(view))
					.setTitle(android.R.string.VideoView_error_title)
					.setMessage(messageId)
					.setPositiveButton(android.R.string.VideoView_error_button, new ErrorDialogListener(this))
					.setCancelable(false)
					.show();
		}

		// Always true, so MediaPlayer never also calls the completion listener for this error.
		return true;
	}
}
