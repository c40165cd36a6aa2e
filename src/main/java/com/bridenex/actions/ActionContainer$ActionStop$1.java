package com.bridenex.actions;

import com.bridenex.R;

import unnamed.AppConstants;
import unnamed.ToastDialogs;

// ActionStop
class ActionContainer$ActionStop$1 implements Runnable 
{
	final ActionContainer$ActionStop action;
	
	ActionContainer$ActionStop$1(ActionContainer$ActionStop action)
	{
		this.action = action;
	}
	
	@Override
	public void run()
	{
		// Uses the context AppConstants finds, like the begin-playlist toast.
		ToastDialogs.postToastResource(R.string.STOP, AppConstants.getContext());
	}
}
