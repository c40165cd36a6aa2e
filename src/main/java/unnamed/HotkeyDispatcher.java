/*
 * Turns presses of the search, camera and back keys into single, double, triple and long-press
 * actions. handleKeyDown counts repeats of one key that arrive within Options.doubleClickDelay and
 * runs long-press actions at once. Single, double and triple presses are posted as messages to
 * HotkeyMessageHandler, which runs the action and resets the shared static press state. A later
 * press cancels the pending message for the lower count, so within one burst only the highest
 * count fires.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionContainer$ActionOpenPlaylists;
import com.bridenex.actions.ActionContainer$ActionShowBookmarks;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HotkeyDispatcher {

  /**
   * HotkeyMessageHandler reads what values 1, 2 and 3 as the "", "Double" and "Triple" action
   * suffixes.
   */
  private static final int MSG_SINGLE = 0x01;

  private static final int MSG_DOUBLE = 0x02;

  private static final int MSG_TRIPLE = 0x03;

  static boolean handling = false;

  private static boolean keyConsumed = false;

  /**
   * The message handler resets this to 0 after each dispatch, so the next press is measured
   * against time 0 and starts a fresh count.
   */
  static long lastEventTime = 0;

  static int pressCount = 0;

  static int lastKeyCode = -1;

  private static boolean longPress = false;

  /**
   * Makes a held key fire its long-press action once per hold, even though later key-down events
   * still report a long press; cleared on key up.
   */
  private static boolean longPressHandled = false;

  static Activity activity = null;

  private static Handler handler = new HotkeyMessageHandler();

  public static boolean handleKeyUp(int keyCode) {
    // Returns false for any other key so the caller can handle it; true means the event was taken
    // here.
    if (keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_CAMERA
        && keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }
    // Needs an initial value because the compiler cannot tell that the ifs below cover every key
    // left; one of them always replaces it.
    HotkeyKey key = HotkeyKey.keySearch;
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      key = HotkeyKey.keySearch;
    }
    if (keyCode == KeyEvent.KEYCODE_CAMERA) {
      key = HotkeyKey.keyCamera;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      key = HotkeyKey.keyBack;
    }
    // A single press is posted only after a short press that has something to run: a configured
    // action, or the back and search defaults in HotkeyMessageHandler. The extra delay lets a
    // second press cancel it, e.g. with 300 ms the message fires at 310 ms.
    if (pressCount == 1 && !longPress
        && (ActionProcessor.getAction(key, "") != null || key == HotkeyKey.keyBack
            || key == HotkeyKey.keySearch)) {
      handler.sendMessageDelayed(createMessage(MSG_SINGLE, key), Options.doubleClickDelay + 10);
    }
    longPressHandled = false;
    if (longPress == true) {
      longPress = false;
      pressCount = 0;
    }
    setKeyConsumed(false);
    return true;
  }

  public static boolean handleKeyDown(int keyCode, KeyEvent event, Activity hk) {
    if (keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_CAMERA
        && keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }
    activity = hk;
    setKeyConsumed(true);
    HotkeyKey key = HotkeyKey.keySearch;
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      key = HotkeyKey.keySearch;
    }
    if (keyCode == KeyEvent.KEYCODE_CAMERA) {
      key = HotkeyKey.keyCamera;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      key = HotkeyKey.keyBack;
    }
    longPress = isLongPressEvent(event);
    if (longPress == true && !longPressHandled) {
      longPressHandled = true;
      // Back and search fall back to showing bookmarks or opening playlists when no "Long" action
      // is configured.
      if (key == HotkeyKey.keyBack && ActionProcessor.getAction(key, "Long") == null) {
        ActionContainer$ActionShowBookmarks action = new ActionContainer$ActionShowBookmarks();
        action.execute(MainActivity.getController());
      }
      if (key == HotkeyKey.keySearch && ActionProcessor.getAction(key, "Long") == null) {
        ActionContainer$ActionOpenPlaylists action = new ActionContainer$ActionOpenPlaylists();
        action.execute(MainActivity.getController());
      }
      if (ActionProcessor.getAction(key, "Long") != null
          && ActionProcessor.getAction(key, "Long") != null) {
        ActionProcessor.runAction(key, "Long");
      }
    }
    if (longPress == false) {
      int kc = event.getKeyCode();
      long evt = event.getEventTime();
      long diff = evt - lastEventTime;
      if (diff > Options.doubleClickDelay) {
        pressCount = 0;
      }
      pressCount++;
      // Counts only repeats of the same key code. E.g. presses 200 ms apart: the second drops the
      // pending single and posts a double; a third drops that, sends the triple at once and resets
      // the count.
      if (kc == lastKeyCode && diff < Options.doubleClickDelay) {
        if (pressCount == 2) {
          if (handler.hasMessages(MSG_SINGLE)) {
            handler.removeMessages(MSG_SINGLE);
          }
          if (ActionProcessor.getAction(key, "Double") != null) {
            handler.sendMessageDelayed(createMessage(MSG_DOUBLE, key), Options.doubleClickDelay + 10);
          }
        }
        else if (pressCount == 3) {
          if (handler.hasMessages(MSG_DOUBLE)) {
            handler.removeMessages(MSG_DOUBLE);
          }
          if (ActionProcessor.getAction(key, "Triple") != null) {
            handler.sendMessage(createMessage(MSG_TRIPLE, key));
          }
          pressCount = 0;
        }
      }
      lastKeyCode = kc;
      lastEventTime = evt;
    }
    return true;
  }

  private static boolean isLongPressEvent(KeyEvent event) {
    try {
      // Calls KeyEvent.isLongPress by reflection; any failure is reported and the press counts as
      // a short one.
      Method mIsLongPress = event.getClass().getMethod("isLongPress");
      return (Boolean) mIsLongPress.invoke(event);
    }
    catch (NoSuchMethodException ex) {
      ExceptionReporter.handleException(ex);
    }
    catch (InvocationTargetException ex) {
      ExceptionReporter.handleException(ex);
    }
    catch (IllegalAccessException ex) {
      ExceptionReporter.handleException(ex);
    }
    return false;
  }

  private static Message createMessage(int messageType, Object arg) {
    return handler.obtainMessage(messageType, arg);
  }

  public static boolean isKeyConsumed() {
    return keyConsumed;
  }

  public static void setKeyConsumed(boolean value) {
    HotkeyDispatcher.keyConsumed = value;
  }

  public static boolean getLongPress() {
    return longPress;
  }
}
