/*
 * Calls PlayerController.updateLockScreen and ignores its arguments.
 */
package com.bridenex.actions;

import unnamed.PlayerController;

// ActionUnlock
public class ActionContainer$ActionUnlock extends Action 
{
  @Override
  public void execute(Object... args)
  {
    PlayerController.updateLockScreen();
  }
}
