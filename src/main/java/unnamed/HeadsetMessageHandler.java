package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bridenex.hotkeys.HeadsetIntentReceiver;

/**
* Message handler implementation for sending actions on timer event.
*/
public final class HeadsetMessageHandler extends Handler {

  /**
   * Handler method for single, double and triple taps in a timer thunk.
   */
  @Override
  public void handleMessage(Message msg) {
    // The handled flag stops a second message from dispatching while one is running.
    if (!HeadsetIntentReceiver.isMediaButtonHandled()) {
      HeadsetIntentReceiver.setMediaButtonHandled(true);
      String actionType = null;
      switch (msg.what) {
        case 1:
          actionType = "";
          break;
        case 2:
          actionType = "Double";
          break;
        case 3:
          actionType = "Triple";
          break;
      }
      // arg1 carries the key code; what carries the press count, from 1 to 3.
      HeadsetIntentReceiver.dispatchKeyCode(msg.arg1, actionType);
      HeadsetIntentReceiver.setLastKeyCode(-1);
      HeadsetIntentReceiver.setPressCount(0);
      HeadsetIntentReceiver.setMediaButtonHandled(false);
    }
  }
}
