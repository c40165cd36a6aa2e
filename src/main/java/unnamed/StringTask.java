package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Loads a playlist by name from the service.
 */
public class StringTask implements Runnable {
	final PlayerService service;
	final String name;
	public StringTask(PlayerService s, String playlistName) { this.service = s; this.name = playlistName; }
	/**
	 * Uses the name captured at construction; what happens with a null or unknown name is up to
	 * loadPlaylist.
	 */
	public void run() { PlayerService.loadPlaylist(service, name); }
}
