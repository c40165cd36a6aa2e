/*
 * Moves to the previous playlist, through PlayerService when it runs, or else by loading playlist
 * items in the activity.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

// ActionPrevPlayList
public class ActionContainer$ActionPrevPlayList extends DelayAction 
{
  @Override
  public void execute(Object... args)
  {
    if (isDelayed()) {
      return;
    }
    if (PlayerService.isRunning())
    {
      // false selects the backward direction of the same call that ActionNextPlayList makes with
      // true.
      PlayerService.getInstance().skipToNextPlaylist(false);
      return;
    }
    MainActivity.instance.loadPlaylistItems(false);
  }
}
