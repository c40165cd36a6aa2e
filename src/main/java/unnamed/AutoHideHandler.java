/*
 * Runs the playback bar's auto-hide timer on the handler's thread. Message 1 cancels any pending
 * hide and posts message 0 three seconds later, and message 0 hides the bar with a fade through
 * hideBar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final PlaybackButtonsBar owner;

    AutoHideHandler(PlaybackButtonsBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // hide
                owner.hideBar(PlaybackButtonsBar.MODE_SECONDARY);
                break;
            case 1: // (re)start the hide timer
                // Removing first keeps at most one pending hide, so each showBar pushes the
                // deadline back instead of stacking hides.
                owner.hideHandler.removeMessages(0);
                owner.hideHandler.sendEmptyMessageDelayed(0, 3000L);
                break;
            default:
                break;
        }
    }
}
