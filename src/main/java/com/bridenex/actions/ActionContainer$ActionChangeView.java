/*
 * Switches between the two main views, but only when PlayerService is not running and a controller
 * is passed.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

import unnamed.BaseMainController;

// ActionChangeView

public class ActionContainer$ActionChangeView extends Action
{
	@Override
	public void execute(Object... args)
	{
		// Does nothing while PlayerService runs or when args[0] is missing; args[0] must be a
		// BaseMainController or the cast throws.
		if (PlayerService.isRunning() == false && ActionContainer.hasFirstArgument(args)){
			final BaseMainController screen = (BaseMainController) args[0];
			MainActivity.instance.runOnUiThread(
				new ActionContainer$ActionChangeView$1(this, screen));
		}
	}
}
