/*
 * Callbacks a player sends for each track start, stop and pause.
 */
package unnamed;

public interface PlaybackListener
{
	void onTrackStarted(long trackId);
	void onTrackStopped(long trackId);
	void onTrackPaused(long trackId);
}
