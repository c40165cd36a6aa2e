/*
 * Runnable posted by ActionSearchSong that opens the search UI of a PlaylistView on the UI thread.
 */
package com.bridenex.actions;

import unnamed.PlaylistView;

// ActionSearchSong
class ActionContainer$ActionSearchSong$1 implements Runnable 
{
  /**
   * Holds the posting action; run does not read it.
   */
  final ActionContainer$ActionSearchSong action;
  final PlaylistView playlistView;

  ActionContainer$ActionSearchSong$1(ActionContainer$ActionSearchSong action, 
    PlaylistView playlistView)
  {
    this.action = action;
    this.playlistView = playlistView;
  }

  @Override
  public void run()
  {
    this.playlistView.showSearch();
  }
}
