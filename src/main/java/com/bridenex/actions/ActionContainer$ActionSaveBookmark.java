/*
 * Saves a bookmark when PlayerService runs; otherwise shows the track-info toast on the controller
 * passed as args[0].
 */
package com.bridenex.actions;

import com.bridenex.playback.PlayerService;

import unnamed.BaseMainController;

// ActionSaveBookmark
public class ActionContainer$ActionSaveBookmark extends Action
{
	@Override
	public void execute(Object... args)
	{
		if (PlayerService.isRunning()){
			PlayerService.getInstance().saveBookmark();
		}else{
			// Only in the stopped-service case does args[0] matter, and a null first argument does
			// nothing.
			if (ActionContainer.hasFirstArgument(args)){
				((BaseMainController) args[0]).showTrackInfoToast();
			}
		}
	}
}
