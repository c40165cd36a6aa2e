/*
 * Lowers the music stream volume by one step.
 */
package com.bridenex.actions;

// ActionVolumeDown
public class ActionContainer$ActionVolumeDown extends ActionContainer$ActionVolume 
{
  @Override
  public void execute(Object... args)
  {
    // Stream 3 is STREAM_MUSIC, -1 is ADJUST_LOWER, and flag 1 is FLAG_SHOW_UI.
    getAudioManager()
			.adjustStreamVolume(3, -1, 1);
  }
}
