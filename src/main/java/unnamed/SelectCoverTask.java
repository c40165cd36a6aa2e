/*
 * Tells the gallery controller's cover adapter to select the cover at the stored position when
 * run.
 */
package unnamed;

import com.bridenex.gui.coverart.GalleryController;

public class SelectCoverTask implements Runnable {

  final int position;

  final GalleryController controller;

  public SelectCoverTask(GalleryController GalleryController, int i) {
    controller = GalleryController;
    position = i;
  }

  @Override
  public void run() {
    GalleryController.getCoverAdapter(controller).select(position);
  }
}
