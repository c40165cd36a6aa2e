/*
 * Opens the activity at the current playlist and track through seekTo, or shows a toast when
 * neither is selected.
 */
package com.bridenex.actions;

import com.bridenex.MainActivity;
import com.bridenex.R;

import unnamed.PlayerController;
import unnamed.ToastDialogs;

// ActionViewCoverArtGallery
public class ActionContainer$ActionViewCoverArtGallery extends DelayAction 
{
  @Override
  public void execute(Object... args)
  {
    // Needs a live activity and an open delay gate; otherwise nothing happens.
    if ((MainActivity.instance != null) && (isDelayed() == false))
    {
      // The toast appears only when both ids are -1; playlist -1 with track 5 still calls
      // seekTo(-1, 5).
      if ((PlayerController.getPlaylistId() == -1) && (PlayerController
				.getCurrentTrack() == -1))
      {
        ToastDialogs.postToastResource(R.string.TRACK_NOT_SELECTED,	
					MainActivity.instance);
      }
      else
      {
        MainActivity.instance.seekTo(PlayerController.getPlaylistId(),
					PlayerController.getCurrentTrack());
        return;
      }
    }
  }
}
