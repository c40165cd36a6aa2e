/*
 * Restarts an already running sleep timer with the stored duration and toasts the new length; with
 * no running timer nothing happens.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import unnamed.OptionsStore;
import unnamed.PlayerController;
import unnamed.ToastDialogs;

// ActionRenewSleepTimer
public class ActionContainer$ActionRenewSleepTimer extends Action
{
  @Override
  public void execute(Object... args)
  {
    if (PlayerService.isRunning())
    {
      // A result of 0 or less means no active timer, so nothing is renewed or shown.
      if (PlayerService.getInstance().getSleepMinutesRemaining() > 0)
      {
        // OptionsStore.load runs before Options.sleepTime is read for the restart.
        OptionsStore.load();
        // The timer is cancelled before the restart so only the new countdown stays.
        PlayerService.getInstance().cancelSleepTimer();
        PlayerService.getInstance().startSleepTimer(Options.sleepTime);
        // With sleepTime 30, the value 30 is formatted into the SLEEP_TIMER_RENEW string and shown
        // in the service context.
        ToastDialogs.postToast(
          String.format(PlayerService.getInstance().getString(R.string.SLEEP_TIMER_RENEW), 
						Integer.valueOf(Options.sleepTime)), 
					PlayerService.getInstance());
      }
    }
    else if (PlayerController.getSleepTime() > 0)
    {
      // The toast follows only when setSleepTime returns true; the fallback path does not reload
      // options first.
      PlayerController.cancelSleepTimer();
      if (PlayerController.setSleepTime(Options.sleepTime, MainActivity.instance)) {
        ToastDialogs.postToast(
          String.format(MainActivity.instance.getString(R.string.SLEEP_TIMER_RENEW), 
						Integer.valueOf(Options.sleepTime)), MainActivity.instance);
      }
    }
  }
}
