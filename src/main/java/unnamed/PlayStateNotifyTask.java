/*
 * Runs on its own thread and broadcasts one play-state change along with the track's details.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.playback.PlayerService;

class PlayStateNotifyTask implements Runnable
{
	final PlayStateNotifier owner;
	final int state;
	final long trackId;

	PlayStateNotifyTask(PlayStateNotifier owner, int state, long trackId)
	{
		this.owner = owner;
		this.state = state;
		this.trackId = trackId;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent("com.bridenex.notify.playstatechanged");
		intent.putExtra("state", state);
		Track track = TrackRepository.getInstance().getTrack(trackId);
		// Without a title and artist no broadcast is sent at all, even for a stop or pause.
		if (track == null || StringUtils.isBlank(track.getTitle()) ||
			StringUtils.isBlank(track.getArtist()))
		{
			return;
		}
		intent.putExtra("source", "P");
		intent.putExtra("artist", track.getArtist());
		intent.putExtra("track", track.getTitle());
		if (!StringUtils.isBlank(track.getAlbum()))
		{
			intent.putExtra("album", track.getAlbum());
		}
		long lengthSec = track.getDuration();
		// The player's duration is divided by 1000, while a stored duration is used as it is; this
		// fallback applies only when this track is the one being played.
		if (lengthSec == 0 && PlayerService.getTrackId() == trackId)
		{
			lengthSec = PlayerService.getInstance().getDuration() / 1000;
		}
		intent.putExtra("duration", (int) lengthSec);
		owner.context.sendBroadcast(intent);
	}
}
