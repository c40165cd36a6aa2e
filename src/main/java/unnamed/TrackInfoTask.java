/*
 * Captures a key, value and type and passes them unchanged to the service's broadcastTrackInfo
 * when run.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Updates the track info.
 */
public class TrackInfoTask implements Runnable {
	final PlayerService service;
	final String key, value, type;
	public TrackInfoTask(PlayerService s, String key, String value, String type) {
		this.service = s; this.key = key; this.value = value; this.type = type;
	}
	public void run() { service.broadcastTrackInfo(key, value, type); }
}
