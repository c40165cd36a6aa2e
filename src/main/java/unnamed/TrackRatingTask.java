/*
 * When the enabled flag is set, looks up the track by id and stores the rating through
 * setTrackNumber; with the flag clear, run does nothing.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Applies a rating to the specified track when enabled.
 */
public class TrackRatingTask implements Runnable {
	final PlayerService service; final boolean enabled; final long trackId; final int rating;
	public TrackRatingTask(PlayerService s, boolean enabled, long trackId, int rating) {
		this.service = s; this.enabled = enabled; this.trackId = trackId; this.rating = rating;
	}
	public void run() {
        if (enabled)
        	TrackRepository.getInstance().getTrack(trackId).setTrackNumber(Integer.valueOf(rating));
	}
}
