package unnamed;

import android.content.Context;

/**
 * Forwards play state to the external scrobbler; each event runs on its own new thread so lookups
 * stay off the caller's thread.
 */
public class ScrobbleBroadcaster implements PlaybackListener
{
	Context context;

	public ScrobbleBroadcaster(Context context)
	{
		this.context = context;
	}

	@Override
	public void onTrackStarted(long trackId)
	{
		// Start is sent as playing=true; stop and pause as playing=false.
		scrobbleAsync(true, trackId);
	}

	@Override
	public void onTrackStopped(long trackId)
	{
		scrobbleAsync(false, trackId);
	}

	@Override
	public void onTrackPaused(long trackId)
	{
		scrobbleAsync(false, trackId);
	}

  /**
   * Broadcasts the track's status to the external scrobbler on a background thread.
   *
   * @param playing   whether or not the song is playing
   * @param trackId   id of the current track
   */
  private void scrobbleAsync(final boolean playing, final long trackId )
  {
    new Thread(new ScrobbleBroadcastTask(this, trackId, playing)).start();
  }
}
