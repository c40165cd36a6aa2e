/*
 * Toggles play and pause by sending a "togglepause" command Intent to PlayerService through
 * startService, unless the inherited delay gate blocks the call.
 */
package com.bridenex.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bridenex.playback.PlayerService;

import unnamed.AppConstants;

// ActionPlayPause
public class ActionContainer$ActionPlayPause extends DelayAction 
{
  @Override
  public synchronized void execute(Object... args)
  {
    if (isDelayed()) {
      return;
    }
    // The explicit component set below makes Android deliver this action string only to
    // PlayerService.
    Intent serviceIntent = new Intent("com.bridenex.playerservicecommand.togglepause");
    Context appCtx = AppConstants.getAppContext();
    // Without an application context nothing is sent and the toggle is silently lost.
    if (appCtx != null)
    {
      serviceIntent.setComponent(new ComponentName(appCtx, PlayerService.class));
      appCtx.startService(serviceIntent);
      return;
    }
  }
}
