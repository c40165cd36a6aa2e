/*
 * Finds the PlaylistView behind the controller's player view and opens its search on the
 * activity's UI thread.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;

import unnamed.ArtworkControls;
import unnamed.BaseMainController;
import unnamed.PlaylistView;

// ActionSearchSong
public class ActionContainer$ActionSearchSong extends Action 
{
  @Override
  public void execute(Object... args)
  {
    if (ActionContainer.hasFirstArgument(args))
    {
      // Casts args[0] to BaseMainController, then its player view to ArtworkControls; any other
      // view type throws ClassCastException.
      PlaylistView playlistView = ((ArtworkControls) ((BaseMainController) args[0])
				.getPlayerView()).getController();
      // The lookup runs on the calling thread; only showSearch is deferred to the UI thread.
      MainActivity.instance.runOnUiThread(
				new ActionContainer$ActionSearchSong$1(this, playlistView));
      return;
    }
  }
}
