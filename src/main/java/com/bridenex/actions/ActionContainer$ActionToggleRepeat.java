/*
 * Advances the repeat mode, saves it, pushes it to PlayerController and tells the controller in
 * args[0].
 */
package com.bridenex.actions;

import com.bridenex.components.options.Options;

import unnamed.BaseMainController;
import unnamed.OptionsStore;
import unnamed.PlayerController;

// ActionToggleRepeat
public class ActionContainer$ActionToggleRepeat extends Action 
{
  @Override
  public void execute(Object... args)
  {
    // The mode cycles 0, 1, 2 and back to 0; for example 2 becomes 3, which resets to 0.
    Options.repeatType = (1 + Options.repeatType);
    if (Options.repeatType > 2) {
      Options.repeatType = 0;
    }
    // Saved before PlayerController is updated; the controller callback below is optional.
    OptionsStore.save();
    PlayerController.setRepeatType(Options.repeatType);
    if (ActionContainer.hasFirstArgument(args)) {
      ((BaseMainController) args[0]).onRepeatToggle();
    }
  }
}
