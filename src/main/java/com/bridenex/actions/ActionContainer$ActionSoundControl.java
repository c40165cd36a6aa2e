/*
 * Posts runExtraAction to the activity's UI thread; MainActivity.instance must be non-null.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionSoundControl
public class ActionContainer$ActionSoundControl extends Action 
{
	@Override
	public void execute(Object... args)
	{
		MainActivity.instance.runOnUiThread(
			new ActionContainer$ActionSoundControl$1(this));
	}
}
