/*
 * Hands one cover bitmap and its file key to the gallery controller's cover adapter when run,
 * passing the stored flag as the adapter's last addCover argument.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.gui.coverart.GalleryController;

public class AddCoverTask implements Runnable {
  final GalleryController controller;

  final Bitmap bitmap;

  final String file;

  final boolean persist;

  public AddCoverTask(GalleryController GalleryController, String s, Bitmap bm, boolean flag) {
    controller = GalleryController;
    this.file = s;
    bitmap = bm;
    persist = flag;
  }

  @Override
  public void run() {
    GalleryController.getCoverAdapter(controller).addCover(file, bitmap, persist);
  }
}
