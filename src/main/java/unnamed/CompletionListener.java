/*
 * On completion, sets the video view's current and target state to 5 and hides its media
 * controller if there is one. It then relays the event, with the view's player, to the view's own
 * completion listener, if set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bridenex.gui.video.VideoView;

/**
 * MediaPlayer completion listener class.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VideoView view;

	public CompletionListener(VideoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		VideoView.setCurrentState(view, 5);
		VideoView.setTargetState(view, 5);

		if (VideoView.getMediaController(view) != null) {
			VideoView.getMediaController(view).hideController();
		}

		if (VideoView.getOnCompletionListener(view) != null) {
			VideoView.getOnCompletionListener(view).onCompletion(VideoView.getMediaPlayer(view));
		}
	}
}
