/*
 * Calls onResumeView on the BaseMainController passed as args[0]; does nothing when that argument
 * is null.
 */
package com.bridenex.actions;

import unnamed.BaseMainController;

// ActionToolTipCurrentTrack
public class ActionContainer$ActionToolTipCurrentTrack extends Action 
{
	@Override
	public void execute(Object... args){
		if (ActionContainer.hasFirstArgument(args)){
			((BaseMainController) args[0]).onResumeView();
		}
	}
}
