/*
 * Moves to the next playlist, through PlayerService when it runs, or else by loading playlist
 * items in the activity.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

// ActionNextPlayList
public class ActionContainer$ActionNextPlayList extends DelayAction
{
  @Override
  public synchronized void execute(Object... args)
  {
    if (isDelayed()) {
      return;
    }
    if (PlayerService.isRunning())
    {
      // The argument true selects the forward direction; ActionPrevPlayList passes false to the
      // same two calls.
      PlayerService.getInstance().skipToNextPlaylist(true);
      return;
    }
    MainActivity.instance.loadPlaylistItems(true);
  }
}
