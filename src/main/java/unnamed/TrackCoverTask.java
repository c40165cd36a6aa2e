package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Loads the cover art for the current track, cancels
 * any previous trigger, and broadcasts the play state change.
 */
public class TrackCoverTask implements Runnable {
	final PlayerService service;
	public TrackCoverTask(PlayerService s) { this.service = s; }
	public void run() {
		final Track track = TrackRepository.getInstance().getTrack(PlayerService.getTrackId());
		if(track != null) {
			// Marks the old trigger fired so a late result from an earlier load is not treated as
			// current.
			if(PlayerService.getPlaybackCallback(service) != null) PlayerService.getPlaybackCallback(service).markFired();
			PlayerService.setPlaybackCallback(service, PlayerService.newPlayerCallback(service));
			final Trigger trigger = PlayerService.getPlaybackCallback(service);
			// Loads at a fixed 294x294 size with the new trigger.
			CoverArtLoader.loadCoverAsync(service.getApplicationContext(), trigger, 0, track, 294, 294);
		}
	
		// The play state broadcast goes out even when no track is found.
		PlayerService.broadcastNow(service, "com.bridenex.playstatechanged");
	}
}
