/*
 * Asks the gallery controller's cover adapter to refresh on whichever thread runs this task.
 */
package unnamed;

import com.bridenex.gui.coverart.GalleryController;

public class RefreshGalleryTask implements Runnable {
  final GalleryController controller;

  public RefreshGalleryTask(GalleryController GalleryController) {
    controller = GalleryController;
  }

  @Override
  public void run() {
    GalleryController.getCoverAdapter(controller).refresh();
  }
}
