/*
 * Seeks forward by the configured step, through PlayerService when it runs, or else through
 * PlayerController.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionFastForward
public class ActionContainer$ActionFastForward extends DelayAction 
{
	@Override
	public synchronized void execute(Object...args)
	{
		// A call returns early while isDelayed reports true; synchronized keeps calls on one
		// instance from overlapping.
		if (isDelayed() == true) return;
		if (PlayerService.isRunning()) {
			PlayerService.getInstance().seekForwardByOption();
			return;
		}
		PlayerController.seekForward();
	}
}
