/*
 * Runs on its own thread after a user drag, with the dragged position in ms as rating. Only while
 * not paused, and only when that position is past the bookmark model's max position and the
 * bookmark belongs to the current track, it stores the position with setTrackNumber.
 */
package unnamed;

class SetRatingRunnable
  implements Runnable
{
  final int rating;
  final BaseMainController controller;
  
  SetRatingRunnable(BaseMainController controller, int rating)
  {
    this.controller = controller;
    this.rating = rating;
  }
  
  @Override
public void run()
  {
    if (!PlayerController.isPaused())
    {
      long trackId = PlayerController.getCurrentTrack();
      long bookmarkId = PlayerController.getBookmarkModelCurrentTrackId();
      int maxTime = PlayerController.getBookmarkModelMaxPosition();
      if ((this.rating > maxTime) && (trackId == bookmarkId))
      {
        Track currentTrack = TrackRepository.getInstance().getTrack(trackId);
        if (currentTrack != null) {
          currentTrack.setTrackNumber(Integer.valueOf(this.rating));
        }
      }
    }
  }
}
