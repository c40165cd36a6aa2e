package unnamed;

import com.bridenex.playback.PlayerService;

import java.util.TimerTask;

/**
 * The sleep timer's task: pauses playback and clears the sleep timer.
 */
public class PlaybackResetTask extends TimerTask {
	final PlayerService service;
	public PlaybackResetTask(PlayerService s) { this.service = s; }
	@Override public void run() {
		// Pauses first, then clears the sleep time (-1) and its start time (0).
		service.pause();
		PlayerService.setSleepMinutes(-1);
		PlayerService.setSleepStartTime(0L);
		service.cancelSleepTimer();
	}
}
