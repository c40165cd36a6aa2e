/*
 * Posted by positionChanged. On the UI thread it loads the track by id, gives it to setTrack, even
 * if null, and then runs updateViews.
 */
package unnamed;

class TrackChangedRunnable
  implements Runnable
{
  final long trackId;
  final BaseMainController controller;
  
  TrackChangedRunnable(BaseMainController controller, long trackId)
  {
    this.controller = controller;
    this.trackId = trackId;
  }
  
  @Override
public void run()
  {
    Track track = TrackRepository.getInstance().getTrack(this.trackId);
    this.controller.setTrack(track);
    this.controller.updateViews();
  }
}
