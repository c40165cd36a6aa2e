/*
 * Stops playback through PlayerService when it runs, or else through PlayerController followed by
 * a stop toast.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

import unnamed.PlayerController;

// ActionStop
public class ActionContainer$ActionStop extends Action {
	@Override
	public void execute(Object... args){
		if (PlayerService.isRunning()){
			PlayerService.getInstance().stopPlayback();
		}else{
			PlayerController.stop();
			// The toast runs on the activity's UI thread, so MainActivity.instance must be
			// non-null.
			MainActivity.instance.runOnUiThread(new ActionContainer$ActionStop$1(this));
		}
	}
}
