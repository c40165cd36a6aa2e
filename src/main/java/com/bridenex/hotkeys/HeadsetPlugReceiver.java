/*
 * Reacts to headset broadcasts unless a call is active. On a plug event with state 1 or more and
 * Options.headsetPlugResume set, it starts playback when the service cannot pause. On the
 * audio-becoming-noisy broadcast it clears keep-alive and pauses playback if it can. Both branches
 * show a toast and need PlayerService.getInstance() to be non-null.
 */
package com.bridenex.hotkeys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import unnamed.PhoneState;

public class HeadsetPlugReceiver extends BroadcastReceiver
{
  private int plugState;
  public static final int PLUGGED_STATE = 1;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // A missing extra gives -1, which is below PLUGGED_STATE, so playback does not resume.
    plugState = intent.getIntExtra("state", -1);
    if (!PhoneState.isPhoneBusy(context))
    {
      if (action.equals(Intent.ACTION_HEADSET_PLUG) && ((plugState >= PLUGGED_STATE) && Options.headsetPlugResume))
      {
        if (!PlayerService.getInstance().canPause())
        {
          Toast.makeText(context, R.string.HEADSET_PLUGGED_IN, Toast.LENGTH_LONG).show();
          PlayerService.getInstance().play();
        }
      }
      else if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action))
      {
        if (PlayerService.getInstance().getKeepAlive())
        {
          PlayerService.getInstance().setKeepAlive(false);
        }
        if (PlayerService.getInstance().canPause())
        {
          Toast.makeText(context, R.string.HEADSET_UNPLUGGED, Toast.LENGTH_LONG).show();
          PlayerService.getInstance().pause();
        }
      }
    }
  }

  public int getPlugState()
  {
    return plugState;
  }
}
