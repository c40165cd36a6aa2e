/*
 * Skips back fifteen seconds, through PlayerService when it runs or else PlayerController, unless
 * the inherited delay gate blocks the call.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionRewind15sec
public class ActionContainer$ActionRewind15sec extends DelayAction
{
  @Override
  public synchronized void execute(Object... args)
  {
    if (isDelayed()) {
      return;
    }
    if (PlayerService.isRunning()) {
      PlayerService.getInstance().seekBack15Seconds();
      return;
    }
    PlayerController.rewind15sec();
  }
}
