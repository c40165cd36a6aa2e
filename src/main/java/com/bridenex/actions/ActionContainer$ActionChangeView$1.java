/*
 * Runnable posted by ActionChangeView that flips the music-view option and then refreshes the
 * given controller on the UI thread.
 */
package com.bridenex.actions;

import com.bridenex.components.options.Options;

import unnamed.BaseMainController;

// ActionChangeView
class ActionContainer$ActionChangeView$1 implements Runnable {
	final ActionContainer$ActionChangeView action;
	final BaseMainController controller;
	ActionContainer$ActionChangeView$1(
		ActionContainer$ActionChangeView action, 
		BaseMainController controller) {
		this.action = action;
		this.controller = controller;
	}
	@Override
	public void run() {
		// Order is flip, rebuild with initViews, then onPauseView; running it twice restores the
		// original flag value.
		Options.showMusicView = !Options.showMusicView;
		this.controller.initViews();
		this.controller.onPauseView();
	}
}
