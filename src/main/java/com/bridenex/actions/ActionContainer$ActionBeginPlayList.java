/*
 * Moves playback to the playlist start, through the running PlayerService when there is one, or
 * else through PlayerController followed by a toast.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionBeginPlayList
public class ActionContainer$ActionBeginPlayList extends Action {
	@Override
	public void execute(Object... args) {
		if (PlayerService.isRunning()){
			PlayerService.getInstance().reloadCurrentTrack();
		}
		else
		{
			PlayerController.beginPlayList();
			// Needs MainActivity.instance to be non-null; runOnUiThread runs the toast on that
			// activity's UI thread, whatever thread called execute.
			MainActivity.instance.runOnUiThread(
				new ActionContainer$ActionBeginPlayList$1(this));
		}
	}
}
