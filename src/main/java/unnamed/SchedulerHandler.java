package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bridenex.playback.PlayerService;

/**
 * Handler that kills the service if playback stopped and lock mode
 * hasn't claimed keep-alive.
 */
public class SchedulerHandler extends Handler {
	final PlayerService service;
	public SchedulerHandler(PlayerService s) { this.service = s; }
	@Override
	public void handleMessage(Message msg) {
		// The service is killed only when it cannot pause, the player is not locked and keep-alive
		// is off; otherwise the message is dropped.
		if(!service.canPause() && !PlayerService.isRestartPending() && !PlayerService.isClientBound(service)) {
			Log.v("ASTROPLAYER", "killed by scheduler!");
			PlayerService.shutdownService(service);
			super.handleMessage(msg);
		}
	}
}
