/*
 * Holds one queued play for the scrobbler: its start time in seconds, the track id, and whether
 * the play qualifies for submission. copy duplicates all three fields.
 */
package unnamed;

/**
 * simple wrapper around scrobble track
 */
public class ScrobbleEntry
{
	long playedAt;
	long trackId;
	boolean submitReady = false;

	@Override
	public Object clone()
	{
		return copy();
	}

	public ScrobbleEntry()
	{
		playedAt = 0;
		trackId = 0;
	}

	public ScrobbleEntry(long playedAt, long trackId)
	{
		this.playedAt = playedAt;
		this.trackId = trackId;
	}

	public ScrobbleEntry copy()
	{
		ScrobbleEntry myCopy = new ScrobbleEntry(playedAt, trackId);
		myCopy.submitReady = submitReady;
		return myCopy;
	}
}
