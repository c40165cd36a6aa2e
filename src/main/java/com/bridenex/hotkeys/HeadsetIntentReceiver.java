/*
 * Turns media-button broadcasts into single, double and triple click events and hotkey actions.
 * All press state is static, so it outlives any one receiver instance and can be read and reset
 * through the public accessors. processIntent may first start the player service for a play-type
 * key when the start-by-headset option is on, then passes the key event to handleKeyEvent.
 * handleKeyEvent counts presses within Options.doubleClickDelay and posts delayed messages to a
 * HeadsetMessageHandler. dispatchKeyAction maps a key code to a HotkeyKey action for
 * ActionProcessor and resets the timing window.
 */
package com.bridenex.hotkeys;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import unnamed.DatabaseHelper;
import unnamed.HeadsetMessageHandler;
import unnamed.HotkeyKey;
import unnamed.ExceptionReporter;
import unnamed.LongClickThread;
import unnamed.OptionsStore;
import unnamed.PhoneState;
import unnamed.ServiceStarterThread;

public class HeadsetIntentReceiver extends BroadcastReceiver
{
  private static final int MSG_DOUBLE_CLICK = 2;
  private static final int MSG_SINGLE_CLICK = 1;
  private static final int MSG_TRIPLE_CLICK = 3;
  private static boolean doubleClickPending = false;
  private static long lastKeyTime = 0L;
  /**
   * -2 means no key has been seen yet; handleKeyEvent marks a key as held only once lastKeyCode is
   * at least -1, so the very first press never sets keyHeld.
   */
  private static int lastKeyCode = -2;
  private static boolean keyHeld = false;
  private static boolean mediaButtonHandled = false;
  private static Context appContext = null;
  private static int pressCount = 0;
  /**
   * Non-null while a key is down. A new LongClickThread starts only when this is null, and key up
   * drops the reference.
   */
  private static LongClickThread pressWatcher = null;

  private static Handler messageHandler = new HeadsetMessageHandler();
  /**
   * Serialises only the start-by-headset block in processIntent.
   */
  private static final Object lock = new Object();

  public static int setLastKeyCode(int keyCode)
  {
    lastKeyCode = keyCode;
    return keyCode;
  }

  public static void dispatchKeyCode(int keyCode, String state)
  {
    dispatchKeyAction(keyCode, state);
  }

  public static boolean isMediaButtonHandled()
  {
    return mediaButtonHandled;
  }

  public static boolean setMediaButtonHandled(boolean isHandled)
  {
    mediaButtonHandled = isHandled;
    return isHandled;
  }

  public static int setPressCount(int count)
  {
    pressCount = count;
    return count;
  }

  public static Context getAppContext()
  {
    return appContext;
  }

  public static boolean setDoubleClickPending(boolean isPending)
  {
    doubleClickPending = isPending;
    return isPending;
  }

  public static boolean isDoubleClickPending()
  {
    return doubleClickPending;
  }

  public static boolean isKeyHeld()
  {
    return keyHeld;
  }

  public static int getLastKeyCode()
  {
    return lastKeyCode;
  }

  private static void dispatchKeyAction(int keyCode, String state)
  {
    // A key code of -1 or a null state does nothing and leaves lastKeyTime untouched.
    if ((keyCode != -1) && (state != null))
    {
      switch (keyCode)
      {
        case KeyEvent.KEYCODE_HEADSETHOOK:
          ActionProcessor.runAction(HotkeyKey.keyHeadset, state);
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        // Key codes 126 and 127 are grouped with play/pause and run the same action.
        case 127:
        case 126:
          ActionProcessor.runAction(HotkeyKey.keyBluetoothPlayPause, state);
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
          ActionProcessor.runAction(HotkeyKey.keyBluetoothNext, state);
          break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        case KeyEvent.KEYCODE_MEDIA_REWIND:
          ActionProcessor.runAction(HotkeyKey.keyBluetoothPrevious, state);
          break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
          ActionProcessor.runAction(HotkeyKey.keyBluetoothStop, state);
      }
      // Resetting to 0 lets the next key down open a new timing window in handleKeyEvent.
      lastKeyTime = 0;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    DatabaseHelper.init(context);
    processIntent(context, intent);
  }

  public void processIntent(Context context, Intent intent)
  {
    OptionsStore.ensureLoaded();
    // Stored for isKeyguardLockedWithScreenOn, obtainKeyMessage and playBeep, which use no other
    // context.
    appContext = context;
    String action = intent.getAction();
    // The broadcast is ignored entirely when no activity or service instance exists and the start
    // option is off.
    if ((MainActivity.instance == null) && (!Options.isStartByHeadsetClick) && (PlayerService.getInstance() == null))
    {
      return;
    }

    if (Options.isStartByHeadsetClick)
    {
      if (PhoneState.isPhoneBusy(context))
      {
        return;
      }
      synchronized (lock)
      {
        if (Intent.ACTION_MEDIA_BUTTON.equals(action))
        {
          boolean isHeadsetHookPressEvent = false;
          // The first lookup uses the action string as the extra key; only if that finds nothing
          // is EXTRA_KEY_EVENT read from the extras bundle.
          KeyEvent event = intent.getParcelableExtra(action);
          if (event == null)
          {
            Log.d("ASTROPLAYER", "KEY EVENT IS NULL");
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
              event = extras.getParcelable(Intent.EXTRA_KEY_EVENT);
            }
          }
          if (event != null)
          {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == 126 || keyCode == 127) isHeadsetHookPressEvent = true;
          }
          if (isHeadsetHookPressEvent)
          {
            // For a play-type key the starter thread runs and the broadcast is aborted, but
            // execution still falls through to the normal key handling below.
            new ServiceStarterThread(this).start();
            abortBroadcast();
          }
        }
      }
    }
    if (!PhoneState.isPhoneBusy(context))
    {
      if (Intent.ACTION_MEDIA_BUTTON.equals(action))
      {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null)
        {
          handleKeyEvent(event);
        }
      }
    }

  }

  private void handleKeyEvent(KeyEvent keyEvent)
  {
    int keyCode = keyEvent.getKeyCode();
    int action = keyEvent.getAction();
    long eventTime = keyEvent.getEventTime();
    // lastKeyTime is 0 at the start of a sequence, so the first press has a delta equal to its
    // event time and is not counted as a repeat.
    long deltaTime = eventTime - lastKeyTime;

    if (action == KeyEvent.ACTION_DOWN)
    {
      pressCount++;
      // A new press cancels a pending single click, so a quick second press becomes a double
      // instead.
      if (messageHandler.hasMessages(MSG_SINGLE_CLICK))
      {
        messageHandler.removeMessages(MSG_SINGLE_CLICK);
      }
      if (!keyHeld)
      {
        if (Options.isBeepSignal && !isKeyguardLockedWithScreenOn())
        {
          playBeep();
        }
        // Example with doubleClickDelay 400: down at 1000 sets lastKeyTime to 1000, and the
        // matching up posts a single click 410 ms later. A second down at 1200 cancels that click,
        // has delta 200, makes pressCount 2 and posts a double. A third down within the window
        // replaces the double with an immediate triple and resets pressCount.
        if ((keyCode == lastKeyCode) && (deltaTime < Options.doubleClickDelay))
        {
          if (pressCount == 2)
          {
            messageHandler.sendMessageDelayed(obtainKeyMessage(MSG_DOUBLE_CLICK, lastKeyCode), 10 + Options.doubleClickDelay);
            doubleClickPending = true;
          }
          else if (pressCount == 3)
          {
            if (messageHandler.hasMessages(MSG_DOUBLE_CLICK))
            {
              messageHandler.removeMessages(MSG_DOUBLE_CLICK);
            }
            messageHandler.sendMessage(obtainKeyMessage(MSG_TRIPLE_CLICK, lastKeyCode));
            pressCount = 0;
          }
        }
        if (lastKeyCode >= -1)
        {
          keyHeld = true;
        }
        lastKeyCode = keyCode;
      }
      if (pressWatcher == null)
      {
        pressWatcher = new LongClickThread();
        pressWatcher.start();
      }
      if (lastKeyTime == 0)
      {
        lastKeyTime = eventTime;
      }
    }
    else if (action == KeyEvent.ACTION_UP)
    {
      keyHeld = false;
      pressWatcher = null;
      // When a double is already pending no single click is posted; either way the pending flag is
      // cleared for the next press.
      if (!doubleClickPending)
      {
        messageHandler.sendMessageDelayed(obtainKeyMessage(MSG_SINGLE_CLICK, lastKeyCode), 10 + Options.doubleClickDelay);
      }
      doubleClickPending = false;
    }
    // Aborted for both down and up events.
    this.abortBroadcast();
  }

  private boolean isKeyguardLockedWithScreenOn()
  {
    PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
    KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);

    return (keyguardManager.inKeyguardRestrictedInputMode() && powerManager.isScreenOn());
  }

  private Message obtainKeyMessage(int arg, int arg1)
  {
    // what is the click type, obj is the stored context and arg1 is the key code.
    Message message = messageHandler.obtainMessage(arg, appContext);
    message.arg1 = arg1;
    return message;
  }

  private void playBeep()
  {
    try
    {
      // If create returns null, the next call throws and the catch reports it, so no beep plays.
      MediaPlayer player = MediaPlayer.create(appContext, R.raw.beep2);
      player.setLooping(false);
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
      {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
          // Frees the player once the beep finishes.
          mp.release();
        }
      });
      player.start();
    }
    catch (Exception e)
    {
      ExceptionReporter.handleException(e);
      Log.e("ASTROPLAYER", "error: " + e.getMessage(), e);
    }
  }
}
