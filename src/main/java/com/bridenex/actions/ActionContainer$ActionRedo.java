/*
 * Calls PlayerController.redo and ignores its arguments.
 */
package com.bridenex.actions;

import unnamed.PlayerController;

// ActionRedo
public class ActionContainer$ActionRedo extends Action 
{
  @Override
  public void execute(Object... args)
  {
    PlayerController.redo();
  }
}
