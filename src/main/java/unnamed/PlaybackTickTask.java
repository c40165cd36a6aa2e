/*
 * TimerTask that asks the service to save the bookmark asynchronously each time the timer fires.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

import java.util.TimerTask;

/**
 * Timer task that saves the bookmark.
 */
public class PlaybackTickTask extends TimerTask {
	final PlayerService service;
	public PlaybackTickTask(PlayerService s) { this.service = s; }
	@Override public void run() { service.saveBookmarkAsync(); }
}
