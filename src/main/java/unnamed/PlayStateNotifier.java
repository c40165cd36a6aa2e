/*
 * Turns each playback callback into a state code and sends it from a new background thread through
 * PlayStateNotifyTask, so the callback returns before the track lookup and broadcast happen.
 */
package unnamed;

import android.content.Context;

public class PlayStateNotifier implements PlaybackListener
{
	private static final int STATE_PLAYING = 0;
	private static final int STATE_IDLE = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_STOPPED = 3;

	Context context;

	public PlayStateNotifier(Context context)
	{
		this.context = context;
	}

	@Override
	public void onTrackStarted(long trackId)
	{
		postStateAsync(STATE_PLAYING, trackId);
	}

	@Override
	public void onTrackStopped(long trackId)
	{
		postStateAsync(STATE_STOPPED, trackId);
	}

	@Override
	public void onTrackPaused(long trackId)
	{
		postStateAsync(STATE_PAUSED, trackId);
	}

	private void postStateAsync(int state, long trackId)
	{
		new Thread(new PlayStateNotifyTask(this, state, trackId)).start();
	}
}
