/*
 * Each message, whatever its content, refreshes both the clock and the battery on the controller
 * it was built for, on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the clock and battery of the video controller's top overlay on each message.
 */
class StatusHandler extends Handler {
	private final VideoMediaController controller;

	StatusHandler(VideoMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		controller.updateClock();
		controller.updateBattery();
	}
}
