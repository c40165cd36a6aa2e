/*
 * Runnable that ActionBeginPlayList posts to the main activity's UI thread to show the
 * playlist-begin toast.
 */
package com.bridenex.actions;

import com.bridenex.R;

import unnamed.AppConstants;
import unnamed.ToastDialogs;

// ActionBeginPlayList
class ActionContainer$ActionBeginPlayList$1 implements Runnable {
	/**
	 * Holds the action that posted this runnable; run does not read it.
	 */
	final ActionContainer$ActionBeginPlayList action;

	ActionContainer$ActionBeginPlayList$1(ActionContainer$ActionBeginPlayList action) {
		this.action = action;
	}

	@Override
	public void run() {
		// Shows the playlist-begin toast in the context AppConstants finds.
		ToastDialogs.postToastResource(R.string.GOTO_PLAYLIST_BEGIN, AppConstants.getContext());
	}
}
