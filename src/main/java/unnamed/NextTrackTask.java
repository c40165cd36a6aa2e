package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Advances to the next track in the playlist, if one exists.
 */
public class NextTrackTask implements Runnable {
	final PlayerService service;
	public NextTrackTask(PlayerService s) { this.service = s; }
	public void run() {
		// The check uses <=, so the next index may equal the list size; a null item list skips the
		// advance.
		if(PlayerService.getPlaylistNavigator().getItems() != null && PlayerService.getErrorSkipCount() <=
				PlayerService.getPlaylistNavigator().getItems().size())
			service.nextTrack(true);
	}
}
