/*
 * Seeks the current track to position 0, through PlayerService when it runs, or else through
 * PlayerController.
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionGoToTrackStart
public class ActionContainer$ActionGoToTrackStart extends Action
{
	@Override
	public void execute(Object... args)
	{
		if (PlayerService.isRunning()){
			PlayerService.getInstance().seekTo(0);
		}else{
			PlayerController.seekTo(0);
		}
	}
}
