/*
 * Turns a click-count message into an action call for the key in msg.obj, with MainActivity's skip
 * flag set around the call.
 */
package unnamed;

import android.os.Message;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionProcessor;

public final class ClickCountHandler extends BackgroundHandler {
    public ClickCountHandler() {
    }

    public void handleMessage(final Message msg) {
        // While the flag is already set, the message is dropped, so a click arriving during an
        // action run does not start another.
        if (!MainActivity.getSkipFlag()) {
            MainActivity.setSkipFlag(true);
            String action = null;
            // Counts 1, 2 and 3 map to "", "Double" and "Triple"; any other count leaves action
            // null.
            switch (msg.what) {
                case 1: {
                    action = "";
                    break;
                }
                case 2: {
                    action = "Double";
                    break;
                }
                case 3: {
                    action = "Triple";
                    break;
                }
            }
            ActionProcessor.runAction((HotkeyKey) msg.obj, action);
            MainActivity.setSkipFlag(false);
        }
    }
}
