/*
 * Calls PlayerController.undo and ignores its arguments.
 */
package com.bridenex.actions;

import unnamed.PlayerController;

// ActionUndo
public class ActionContainer$ActionUndo extends Action 
{
  @Override
  public void execute(Object... args)
  {
    PlayerController.undo();
  }
}
