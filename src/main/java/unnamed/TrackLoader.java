/*
 * Resets the shared cover index to the first cover, fetches the track for the stored id and passes
 * it to the controller to show its cover.
 */
package unnamed;

import com.bridenex.gui.coverart.CoverArtController;

public class TrackLoader implements Runnable {
  final long trackId;

  final CoverArtController controller;

  public TrackLoader(CoverArtController coverArtController, long i) {
    controller = coverArtController;
    trackId = i;
  }

  @Override
  public void run() {
    // reset cover index
    CoverArtController.getIndexHolder(controller).index = 0;
    Track t = TrackRepository.getInstance().getTrack(trackId);

    controller.showCover(t);

  }
}
