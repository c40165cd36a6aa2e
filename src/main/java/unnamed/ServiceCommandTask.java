package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Defers the play state broadcast of the service so it can run later on a handler or thread with
 * the playing flag captured at creation.
 */
public class ServiceCommandTask implements Runnable {

	final PlayerService service;
	final boolean playing;

	public ServiceCommandTask(PlayerService service, boolean playing) {
		this.service = service;
		this.playing = playing;
	}

	@Override
	public void run() {
		PlayerService.dispatchPlayState(service, playing);
	}
}
