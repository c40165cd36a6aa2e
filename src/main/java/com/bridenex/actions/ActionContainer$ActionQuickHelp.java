/*
 * Runs runOtherAction on MainActivity.instance when it exists; otherwise does nothing.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionQuickHelp
public class ActionContainer$ActionQuickHelp extends Action 
{
  @Override
  public void execute(Object... args)
  {
    if (MainActivity.instance != null) {
      MainActivity.instance.runOtherAction();
      return;
    }
  }
}
