/*
 * Builds and broadcasts one playing-status update for an external scrobbler app, on its own
 * thread.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.bridenex.playback.PlayerService;

class ScrobbleBroadcastTask implements Runnable
{
	final ScrobbleBroadcaster owner;
	final long trackId;
	final boolean playing;

	ScrobbleBroadcastTask(ScrobbleBroadcaster owner, long trackId, boolean playing)
	{
		this.owner = owner;
		this.trackId = trackId;
		this.playing = playing;
	}

	@Override
	public void run()
	{
		Log.v("ASTROPLAYER", "Scrobbling " + trackId + " now is Playing :" + playing);
		Intent intent = new Intent("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
		intent.putExtra("playing", playing);
		// A not-playing update carries only the playing flag.
		if (playing)
		{
			Track track = TrackRepository.getInstance().getTrackFromBase(trackId);
			// A track without a title or artist still produces a broadcast, just without track
			// details.
			if (track != null && !StringUtils.isBlank(track.getTitle())
					&& !StringUtils.isBlank(track.getArtist()))
			{
				intent.putExtra("source", "P");
				intent.putExtra("artist", track.getArtist());
				intent.putExtra("track", track.getTitle());
				if (!StringUtils.isBlank(track.getAlbum()))
				{
					intent.putExtra("album", track.getAlbum());
				}
				long lengthSec = track.getDuration();
				if(lengthSec == 0 && PlayerService.getTrackId() == trackId)
				{
					lengthSec = PlayerService.getInstance().getDuration();
				}

				// Both duration sources are divided by 1000 here; a result of 0, e.g. 999 / 1000,
				// leaves the secs extra out.
				lengthSec = lengthSec / 1000;
				if (lengthSec > 0)
				{
					intent.putExtra("secs", lengthSec);
					Log.v("ASTROPLAYER", "Scrobbling " + trackId + " length :" + lengthSec);
				}
			}
		}
		owner.context.sendBroadcast(intent);
	}
}
