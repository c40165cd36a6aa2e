/*
 * Action that ignores its arguments and opens the bookmarks screen through the static
 * MainActivity.openBookmarks call.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionBookmarkContextMenu
public class ActionContainer$ActionBookmarkContextMenu extends Action 
{
	@Override
	public void execute(Object... args)
	{
		MainActivity.openBookmarks();
	}
}
