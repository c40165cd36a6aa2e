package unnamed;

import com.bridenex.playback.PlayerService;

import java.util.TimerTask;

/**
 * Pauses playback and resets pending seek and start position.
 */
public class PlaybackResetTask extends TimerTask {
	final PlayerService service;
	public PlaybackResetTask(PlayerService s) { this.service = s; }
	@Override public void run() {
		// Pauses first, then clears the pending seek (-1) and start position (0) so a later resume
		// starts clean.
		service.pause();
		PlayerService.setPendingSeek(-1);
		PlayerService.setStartPosition(0L);
		service.cancelSleepTimer();
	}
}
