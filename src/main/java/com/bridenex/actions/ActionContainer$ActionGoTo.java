/*
 * Opens options on the controller passed as args[0]; does nothing while PlayerService runs.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.BaseMainController;

// ActionGoTo
public class ActionContainer$ActionGoTo extends Action 
{
	@Override
	public void execute(Object... args)
	{
		// Both conditions must hold: service stopped and a non-null first argument.
		if (PlayerService.isRunning() == false && ActionContainer.hasFirstArgument(args)){
			((BaseMainController) args[0]).openOptions();
		}
	}
}
