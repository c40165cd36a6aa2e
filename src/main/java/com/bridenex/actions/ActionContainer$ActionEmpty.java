/*
 * Puts the UI into custom-buttons mode and assigns an empty value to the controller's button.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

import unnamed.BaseMainController;

// ActionEmpty
public class ActionContainer$ActionEmpty extends Action {
	@Override
	public void execute(Object... args) {
		if (ActionContainer.hasFirstArgument(args)){
			// Starts the mode only when it is off; buttonsEnabled is then set to true on every
			// call.
			if (MainActivity.customButtonsMode == false){
				MainActivity.startCustomButtonsMode();
			}
			MainActivity.buttonsEnabled = true;
			BaseMainController controller = (BaseMainController) args[0];
			// The empty string is the value assigned to the button returned by
			// controller.getButton().
			MainActivity.instance.assignCustomButton(controller.getButton(), "");
		}
	}
}
