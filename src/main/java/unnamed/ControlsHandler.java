package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that shows and hides the seek overlay of the video controller.
 */
class ControlsHandler extends Handler {

	public static final int CODE_HIDE_SEEK_OVERLAY = 1;
	public static final int CODE_SHOW_SEEK_OVERLAY = 0;

	final VideoMediaController owner;
	
	ControlsHandler(VideoMediaController controller) {
		this.owner = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

			// Show the seek overlay, and reset the delay handler to clear it
			case CODE_SHOW_SEEK_OVERLAY:
				// Dropping pending messages means repeated shows extend the overlay instead of a
				// stale hide cutting it short.
				removeMessages(CODE_HIDE_SEEK_OVERLAY);		
				removeMessages(CODE_SHOW_SEEK_OVERLAY);		
				owner.showSeekOverlay();
				// The overlay stays 500 ms after the last show request.
				sendEmptyMessageDelayed(CODE_HIDE_SEEK_OVERLAY, 500);
				break;
				
			case CODE_HIDE_SEEK_OVERLAY:
				owner.hideSeekOverlay();
				break;
		}
	}
}
