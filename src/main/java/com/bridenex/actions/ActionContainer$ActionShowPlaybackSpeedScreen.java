/*
 * Calls onCloseClick on the controller in args[0], passing args[1] as a View when given.
 */
package com.bridenex.actions;

import android.view.View;

import unnamed.BaseMainController;

// ActionShowPlaybackSpeedScreen
public class ActionContainer$ActionShowPlaybackSpeedScreen extends Action 
{
  @Override
  public void execute(Object... args)
  {
    View secondView = null;
    // The second argument is optional: with one argument, secondView stays null and is passed as
    // null.
    if (args != null)
    {
			if (args.length >= 2)
			{
				secondView = (View) args[1];
			}
		}
    if (ActionContainer.hasFirstArgument(args)) {
      ((BaseMainController) args[0]).onCloseClick(secondView);
    }
  }
}
