/*
 * Goes to the previous track by sending a "previous" command Intent to PlayerService through
 * startService, unless the inherited delay gate blocks the call.
 */
package com.bridenex.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bridenex.playback.PlayerService;

import unnamed.AppConstants;

// ActionPreviousTrack
public class ActionContainer$ActionPreviousTrack extends DelayAction 
{
  @Override
  public synchronized void execute(Object... args)
  {
    if (isDelayed()) {
      return;
    }
    // Same pattern as the next and togglepause actions; only the action string differs.
    Intent serviceIntent = new Intent("com.bridenex.playerservicecommand.previous");
    Context appCtx = AppConstants.getAppContext();
    // A null application context drops the command silently.
    if (appCtx != null)
    {
      serviceIntent.setComponent(new ComponentName(appCtx, PlayerService.class));
      appCtx.startService(serviceIntent);
    }
  }
}
