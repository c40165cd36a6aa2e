package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that hides the controller and refreshes the progress
 * once a second.
 */
class ProgressHandler extends Handler {

	static final int CODE_FADE_OUT = 1;
	static final int CODE_SHOW_PROGRESS = 2;

	final VideoMediaController owner;
	
	ProgressHandler(VideoMediaController controller) {
		this.owner = controller;
	}
	
	@Override
	public void handleMessage(Message message) {
		
		final int time;

		switch (message.what) {

			case CODE_FADE_OUT:
				
				owner.hideController();
				break;

			case CODE_SHOW_PROGRESS:

				// Update progress
				time = owner.updateProgress();
				owner.updateBattery();
				owner.updateClock();
				
				// Schedule next 1 second refresh
				Message msg = obtainMessage(CODE_SHOW_PROGRESS);
				// Aligns the next tick to the next whole second of playback; for example at 4,250
				// ms the next refresh comes 750 ms later.
				sendMessageDelayed(msg, 1000 - (time % 1000));
				break;
		}
	}
};
