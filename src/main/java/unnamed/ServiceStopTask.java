package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Refreshes the service's notification off the caller's thread.
 */
public class ServiceStopTask implements Runnable {
	final PlayerService service;
	public ServiceStopTask(PlayerService s) { service = s; }
	public void run() { PlayerService.showNotification(service); }
}
