/*
 * Calls setActionMode0 on MainActivity.instance when it exists; otherwise does nothing.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionShowBookmarks
public class ActionContainer$ActionShowBookmarks extends Action 
{
  @Override
  public void execute(Object... args)
  {
    if (MainActivity.instance != null) {
      MainActivity.instance.setActionMode0();
      return;
    }
  }
}
