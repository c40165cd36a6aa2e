/*
 * Ties the video view's playback to its drawing surface. A created surface is stored on the view
 * and then either handed to the existing player or used to reopen the video. A size change is
 * recorded and may start playback. A destroyed surface is dropped, and unless the activity is
 * finishing the player is released.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.bridenex.gui.video.VideoActivity;
import com.bridenex.gui.video.VideoView;
import com.bridenex.playback.PlayerService;

/**
 * Surface callback of the video view.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
	
	final VideoView view;

	public SurfaceCallback(VideoView view) {
		this.view = view;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		VideoView.setVideoWidth(view, width);
		VideoView.setVideoHeight(view, height);
		
		boolean isValidState =  (VideoView.getCurrentState(view) == 3);
		boolean hasValidSize = (VideoView.getVideoWidth(view) == width && VideoView.getVideoHeight(view) == height);
		
		// Playback starts here only when a player exists and the current state is 3.
		if (VideoView.getMediaPlayer(view) != null && isValidState && hasValidSize) {
			
			view.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		VideoView.setSurfaceHolder(view, holder);
		
		// With target state 6 and current state 7, the existing player just gets the new surface
		// as its display and the controller is updated, without reopening.
		if (VideoView.getMediaPlayer(view) != null && VideoView.getTargetState(view) == 6 
				&& VideoView.getCurrentState(view) == 7) {
			
			VideoView.getMediaPlayer(view).setDisplay(VideoView.getSurfaceHolderValue(view));
			view.updateMediaController();
		} else {
			
			// A playing shared service player is paused first. Its position is saved as the seek
			// point for when the video is prepared, and the target state is set to 3 before the
			// video is reopened.
			if (PlayerService.mediaPlayer.isPlaying()) {

				PlayerService.mediaPlayer.pause();
				VideoView.setSeekWhenPrepared(view, PlayerService.mediaPlayer.getCurrentPosition());
				VideoView.setTargetState(view, 3);
			}
			VideoView.openVideo(view);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// After we return from this we can't use the surface any more
		VideoView.setSurfaceHolder(view, null);
		
		if (VideoView.getMediaController(view) != null) {
			VideoView.getMediaController(view).hideController();
		}
		
		if (!((VideoActivity) VideoView.getActivity(view)).isFinishing()) {
			
			// With background playback on, the player is released without a pause call.
			if (!PlayerService.backgroundPlayback) {
				view.pause();
			}
			view.release();
		}
	}
}
