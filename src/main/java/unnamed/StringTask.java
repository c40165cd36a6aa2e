package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Looks up the saved bookmark of a track path in the service.
 */
public class StringTask implements Runnable {
	final PlayerService service;
	final String name;
	public StringTask(PlayerService s, String playlistName) { this.service = s; this.name = playlistName; }
	public void run() { PlayerService.lookupBookmark(service, name); }
}
