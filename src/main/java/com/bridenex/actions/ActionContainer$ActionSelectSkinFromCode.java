/*
 * Calls loadSkinFromFile on MainActivity.instance and ignores its arguments.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

// ActionSelectSkinFromCode
public class ActionContainer$ActionSelectSkinFromCode extends Action
{
  @Override
  public void execute(Object... args)
  {
    MainActivity.instance.loadSkinFromFile();
  }
}
