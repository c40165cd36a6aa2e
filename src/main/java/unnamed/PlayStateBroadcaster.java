/*
 * Announces play-state changes through a system-wide broadcast that carries the artist, track and
 * album. A start and a pause both send the same action, a stop sends nothing, and a track missing
 * any of the three text fields is not announced.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PlayStateBroadcaster implements PlaybackListener
{
	public static final String PLAYSTATE_ACTION = "com.android.music.playstatechanged";
	
	public static final String PLAYBACK_COMPLETE_ACTION =
			"com.android.music.playbackcomplete";

	private Context context;

	public PlayStateBroadcaster(Context context)
	{
		this.context = context;
	}

	@Override
	public void onTrackStarted(long trackId)
	{
		sendPlayStateBroadcast(PLAYSTATE_ACTION, trackId);
	}

	/**
	 * A stop sends no broadcast.
	 */
	@Override
	public void onTrackStopped(long trackId)
	{
	}

	@Override
	public void onTrackPaused(long trackId)
	{
		sendPlayStateBroadcast(PLAYSTATE_ACTION, trackId);
	}

	private void sendPlayStateBroadcast(String action, long trackId)
	{
		Intent intent = new Intent(action);
		intent.setAction(PLAYSTATE_ACTION);
		// The track is looked up through getTrack, on the thread that delivered the callback.
		Track track = TrackRepository.getInstance().getTrack(trackId);
		if (track == null ||
			StringUtils.isBlank(track.getTitle()) ||
			StringUtils.isBlank(track.getArtist()) ||
			StringUtils.isBlank(track.getAlbum()))
		{
			return;
		}
		intent.putExtra("artist", track.getArtist());
		intent.putExtra("track", track.getTitle());
		intent.putExtra("album", track.getAlbum());
		Log.v("ASTROPLAYER", "sent " + track.getTitle());
		context.sendBroadcast(intent);
	}
}
