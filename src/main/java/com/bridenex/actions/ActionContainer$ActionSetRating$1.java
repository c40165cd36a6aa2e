/*
 * Runnable posted by ActionSetRating that calls onStartPlayback on a controller on the UI thread.
 */
package com.bridenex.actions;

import unnamed.BaseMainController;

// ActionSetRating
class ActionContainer$ActionSetRating$1 implements Runnable 
{
  /**
   * Holds the posting action; run does not read it.
   */
  final ActionContainer$ActionSetRating action;
  final BaseMainController controller;

  ActionContainer$ActionSetRating$1(ActionContainer$ActionSetRating action, 
    BaseMainController controller)
  {
    this.action = action;
    this.controller = controller;
  }

  @Override
  public void run()
  {
    this.controller.onStartPlayback();
  }
}
