/*
 * Saves the rating for a track in BookmarkStore and, only if that save reports success, copies the
 * rating onto the repository's track through setTrackNumber.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Saves a track position/rating bookmark for the specified track.
 */
public class TrackStatusTask implements Runnable {
	final PlayerService service; final int rating; final long trackId; final boolean enabled;
	public TrackStatusTask(PlayerService s, int rating, long trackId, boolean enabled) {
		this.service = s; this.rating = rating; this.trackId = trackId; this.enabled = enabled;
	}
	public void run() {
        if(BookmarkStore.savePosition(rating, trackId, enabled)){
        	final Track track = TrackRepository.getInstance().getTrack(trackId);
        	// Skipped when the repository has no track for that id.
        	if(track != null){
        		track.setTrackNumber(Integer.valueOf(rating));
        	}
        }
	}
}
