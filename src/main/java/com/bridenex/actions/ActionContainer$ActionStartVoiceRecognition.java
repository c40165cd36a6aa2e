/*
 * Starts voice handling in the activity when there is one, or else in PlayerService when only the
 * service exists.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

// ActionStartVoiceRecognition
public class ActionContainer$ActionStartVoiceRecognition extends Action 
{
  @Override
  public void execute(Object... args)
  {
    // The activity path wins; with neither an activity nor a service, nothing happens.
    if (MainActivity.instance == null)
    {
      if (PlayerService.getInstance() != null) {
        PlayerService.getInstance().startVoiceRecognition(); }
    }
    else {
      MainActivity.instance.runAdditionalAction();
    }
  }
}
