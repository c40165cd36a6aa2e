/*
 * Passes each MediaPlayer buffering update, a percent from 0 to 100, to the video view given at
 * construction.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bridenex.gui.video.VideoView;

/**
 * MediaPlayer buffer update listener class.
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final VideoView view;

	public BufferingListener(VideoView view) {
		this.view = view;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		VideoView.setBufferPercent(view, percent);
	}
}
