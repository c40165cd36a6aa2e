/*
 * Runs the hotkey action that HotkeyDispatcher posted: msg.what selects the press-count suffix and
 * msg.obj carries the HotkeyKey. After running, it resets the dispatcher's shared press state so
 * the next press starts a new count.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.bridenex.MainActivity;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionContainer$ActionSearchSong;
import com.bridenex.actions.ActionProcessor;

final class HotkeyMessageHandler extends BackgroundHandler {

  @Override
  public void handleMessage(Message msg) {
    // While one action runs, a message that arrives is discarded, not queued.
    if (!HotkeyDispatcher.handling) {
      HotkeyDispatcher.handling = true;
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
      }
      // A single back press with no action, or with ActionQuit, switches to MainActivity instead,
      // or restarts playback in the lite build when already on it.
      if (msg.obj == HotkeyKey.keyBack && actionType.equals("")
          && (ActionProcessor.getAction(HotkeyKey.keyBack, "") == null || 
              Action.getName(ActionProcessor.getAction(
                  HotkeyKey.keyBack, "")).equals("ActionQuit")) && 
              MainActivity.instance != null) {
        if (MainActivity.instance != null) {
          if (AppConstants.isLiteBuild() && HotkeyDispatcher.activity instanceof MainActivity) {
            ((MainActivity)HotkeyDispatcher.activity).restartPlayback();
          } else {
            MainActivity.instance.showOnActivity((Activity) HotkeyDispatcher.activity);
          }
        }
      }
      else if (msg.obj == HotkeyKey.keySearch && actionType.equals("")
          && ActionProcessor.getAction(HotkeyKey.keySearch, "") == null) {
        ActionContainer$ActionSearchSong action = new ActionContainer$ActionSearchSong();
        action.execute(MainActivity.getController());
      }
      else {
        ActionProcessor.runAction((HotkeyKey) msg.obj, actionType);
      }
      HotkeyDispatcher.handling = false;
      HotkeyDispatcher.lastKeyCode = -1;
      HotkeyDispatcher.pressCount = 0;
      HotkeyDispatcher.lastEventTime = 0;
    }
  }
}
