/*
 * Skips forward two minutes, through PlayerService when it runs or else PlayerController, unless
 * the inherited delay gate blocks the call.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionForward2min
public class ActionContainer$ActionForward2min extends DelayAction 
{
  @Override
  public synchronized void execute(Object... args)
  {
    if (isDelayed()) return;
    if (PlayerService.isRunning()) {
      PlayerService.getInstance().seekForwardTwoMinutes();
      return;
    }
    PlayerController.forward2min();
  }
}
