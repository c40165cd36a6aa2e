/*
 * Posts onStartPlayback for the controller passed as args[0] to the UI thread, but only while
 * PlayerService is not running.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

import unnamed.BaseMainController;

// ActionSetRating
public class ActionContainer$ActionSetRating extends Action 
{
  @Override
  public void execute(Object... args)
  {
    // Returns when the service runs or args[0] is null; either condition alone stops it.
    if ((PlayerService.isRunning()) || (!(ActionContainer.hasFirstArgument(args)))) {
      return;
    }
    BaseMainController screen = (BaseMainController) args[0];
    MainActivity.instance.runOnUiThread(
			new ActionContainer$ActionSetRating$1(this, screen));
  }
}
