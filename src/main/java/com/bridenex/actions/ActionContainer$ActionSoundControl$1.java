/*
 * Runnable posted by ActionSoundControl that runs runExtraAction on MainActivity.instance on the
 * UI thread.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionSoundControl
class ActionContainer$ActionSoundControl$1 implements Runnable 
{
  /**
   * Holds the posting action; run does not read it.
   */
  final ActionContainer$ActionSoundControl action;

  ActionContainer$ActionSoundControl$1(ActionContainer$ActionSoundControl action)
  {
    this.action = action;
  }

  @Override
  public void run()
  {
    MainActivity.instance.runExtraAction();
  }
}
