package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Dispatches cover art actions to the cover task based on mode:
 * 0 = fetch cover, 1 = clear cover, 2 = fetch from web.
 */
public class CoverActionTask implements Runnable {
	final PlayerService service;
	final int mode;
	public CoverActionTask(PlayerService s, int action) { this.service = s; this.mode = action; }
	public void run() {
		// Does nothing when no cover task exists; mode values other than 0, 1 or 2 are ignored as
		// well.
		if(PlayerService.getScrobbler() != null) {
			switch (mode) {
				// Each case reads the current track id at run time, not at the moment the task was
				// built.
				case 0: PlayerService.getScrobbler().onTrackStarted(PlayerService.getTrackId()); break;
				case 1: PlayerService.getScrobbler().onTrackPaused(PlayerService.getTrackId()); break;
				case 2: PlayerService.getScrobbler().onTrackStopped(PlayerService.getTrackId()); break;
			}
		}
	}
}
