/*
 * Seeks back by the configured step, through PlayerService when it runs, or else through
 * PlayerController.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionRewind
public class ActionContainer$ActionRewind extends DelayAction 
{
	@Override
	public synchronized void execute(Object... args){
		// Returns early while the inherited delay gate is active.
		if (isDelayed())
		{
			return;
		}
		if (PlayerService.isRunning()) {
			PlayerService.getInstance().seekBackByOption();
			return;
		}
		PlayerController.seekBackward();
	}
}
