/*
 * Calls onNextClick on the BaseMainController passed as args[0]; does nothing when that argument
 * is null.
 */
package com.bridenex.actions;

import unnamed.BaseMainController;

// ActionShowHistoryActionsDialog
public class ActionContainer$ActionShowHistoryActionsDialog extends Action 
{
	@Override
	public void execute(Object... args){
		if (ActionContainer.hasFirstArgument(args)){
			// show history menu content
			((BaseMainController) args[0]).onNextClick();
		}
	}
}
