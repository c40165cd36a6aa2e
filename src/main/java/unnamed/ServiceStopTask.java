package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Invokes service-static stopPlayback(PlayerService).
 */
public class ServiceStopTask implements Runnable {
	final PlayerService service;
	public ServiceStopTask(PlayerService s) { service = s; }
	/**
	 * Runs the service's static stop on whatever thread executes this task, holding the service
	 * passed at construction.
	 */
	public void run() { PlayerService.stopPlayback(service); }
}
