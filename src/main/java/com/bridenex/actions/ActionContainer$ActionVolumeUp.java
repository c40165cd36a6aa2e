/*
 * Raises the music stream volume by one step.
 */
package com.bridenex.actions;

// ActionVolumeUp
public class ActionContainer$ActionVolumeUp extends ActionContainer$ActionVolume 
{
  @Override
  public void execute(Object... args)
  {
    // Stream 3 is STREAM_MUSIC, 1 is ADJUST_RAISE, and flag 1 is FLAG_SHOW_UI.
    getAudioManager()
			.adjustStreamVolume(3, 1, 1);
  }
}
