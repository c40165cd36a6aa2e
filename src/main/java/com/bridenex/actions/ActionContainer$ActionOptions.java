/*
 * Refreshes the activity menu when MainActivity.instance exists; otherwise does nothing.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionOptions
public class ActionContainer$ActionOptions extends Action {
	@Override
	public void execute(Object... args){
		if (MainActivity.instance != null){
			MainActivity.instance.refreshMenu();
		}
	}
}
