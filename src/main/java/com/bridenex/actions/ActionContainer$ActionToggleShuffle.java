/*
 * Inverts the shuffle option, saves it, pushes it to PlayerController and tells the controller in
 * args[0].
 */
package com.bridenex.actions;

import com.bridenex.components.options.Options;

import unnamed.BaseMainController;
import unnamed.OptionsStore;
import unnamed.PlayerController;

// ActionToggleShuffle
public class ActionContainer$ActionToggleShuffle extends Action 
{
  @Override
  public void execute(Object... args)
  {
    Options.shuffle = !(Options.shuffle);
    // Persisted before PlayerController sees the new value; the controller callback runs only with
    // a non-null first argument.
    OptionsStore.save();
    PlayerController.setShuffle(Options.shuffle);
    if (ActionContainer.hasFirstArgument(args)) {
      ((BaseMainController) args[0]).onShuffleToggle();
    }
  }
}
