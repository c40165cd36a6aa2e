/*
 * Toggles the current playlist track between rating 100 and 0, saving to the database and clearing
 * the TrackRepository cache after each save.
 */
package com.bridenex.actions;

import com.bridenex.playback.idl.PlaylistItem;

import unnamed.ArtworkControls;
import unnamed.BaseMainController;
import unnamed.PlayerController;
import unnamed.TrackRepository;
import unnamed.VegaPlayerController;

// ActionSetLike
public class ActionContainer$ActionSetLike extends Action 
{
  @Override
  public void execute(Object... args)
  {
    // args[0] is cast without a check here, unlike the other actions.
    BaseMainController screen = (BaseMainController) args[0];
    int position = PlayerController.getPlaylistPosition();
    // A negative playlist position means there is no current entry, so nothing changes.
    if (position >= 0)
    {
      PlaylistItem track;
      // Only a VegaPlayerController screen yields a track; every other screen leaves track null,
      // and nothing happens.
      if ((screen instanceof VegaPlayerController))
      {
        track = ((ArtworkControls) screen.getPlayerView())
					.getController().getAdapter().getModel().getTrack(position);
      }
      else
      {
        track = null;
      }
      // A track id of -1 marks an item with no stored track, so it is skipped.
      if (track != null && track.getTrackId() != -1L)
      {
        // toggle between "liked" (100) and no rating
        if (TrackRepository.getInstance()
						.getTrack(track.getTrackId()).getRating() != 100)
        {
          // The rating is read fresh from the repository, not the item: stored 80 becomes 100, and
          // stored 100 becomes 0 below.
          track.setRating(100);
          track.savetoDB(true, false);
          // The cache is cleared after each save so the next rating read gets the new value from
          // the database.
          TrackRepository.INSTANCE.clearCache();
        }
        else
        {
          track.setRating(0);
          track.savetoDB(true, false);
          TrackRepository.INSTANCE.clearCache();
        }
      }
    }
  }
}
