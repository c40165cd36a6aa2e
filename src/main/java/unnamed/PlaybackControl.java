package unnamed;

/**
 * Playback functions used by the video controller.
 */
public interface PlaybackControl {
	
	void startPlayback();
	void pausePlayback();
	boolean isPlaying();
	/**
	 * Times are in milliseconds; the buffer percentage is 0..100.
	 */
	int getDuration();
	int getCurrentPosition();
	void seekTo(int pos);
	boolean canSeekBackward();
	boolean canSeekForward();
	int getBufferPercentage();
	boolean canPause();
}
