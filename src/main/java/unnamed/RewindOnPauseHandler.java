/*
 * Handler bound to its constructing thread's looper; any message, whatever its content, runs a
 * rewind check on the player service.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

public class RewindOnPauseHandler extends Handler {
	final PlayerService service;

	public RewindOnPauseHandler(PlayerService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (Options.intervalRewindOnPause > 0 && !service.isNotPlaying()) {
			if (!service.canPause()) {
				// The interval times 1000 gives milliseconds, so 5 becomes 5000, and the seek
				// happens only when the position is at least 5000, which keeps the target from
				// dropping below zero.
				final int ms = Options.intervalRewindOnPause * 1000;
				if (ms <= service.getCurrentPosition()) {
					PlayerService.seekBy(service, -ms);
				}
			}
		}
	}
}
