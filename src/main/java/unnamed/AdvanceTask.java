/*
 * Wraps the service's playlist rebuild in a Runnable so it can run on another thread.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Rebuilds the current playlist.
 */
public class AdvanceTask implements Runnable {
	final PlayerService service;
	public AdvanceTask(PlayerService s) { this.service = s; }
	public void run() { service.rebuildCurrentPlaylist(); }
}
