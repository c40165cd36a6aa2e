/*
 * Turns trigger calls from cover loading into gallery updates. A single Integer argument sets the
 * controller's loading state. A key, a bitmap and two booleans add the cover to the gallery, and
 * when the last boolean is true the bitmap is also written as a PNG into the cover art directory.
 * The file name is built from the key, artist, album and search name. Any other call with a Bitmap
 * in the second slot recycles that bitmap, freeing its pixels.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.gui.coverart.GalleryController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CoverResultHandler extends Trigger {

  final GalleryController controller;

  public CoverResultHandler(GalleryController controller) {
    this.controller = controller;
  }

  @Override
  protected void onTrigger(Object... params) {
    if (params != null) {
      // loading state
      if ((params.length == 1) && (params[0] instanceof Integer)) {
        GalleryController.setLoadingState(controller, (Integer) params[0]);
      }
      // load cover
      else if ((params.length > 2) && (params[0] instanceof String) && (params[1] instanceof Bitmap)
          && (params[2] instanceof Boolean) && (params[3] instanceof Boolean)) {
        // The bitmap stays in use by the gallery here, so it is not recycled on this path.
        GalleryController.addCover(controller, (String) params[0], (Bitmap) params[1], (Boolean) params[2]);
        if ((Boolean) params[3]) {
          // save to file
          String coverFileName = GalleryController.buildCoverFileName((String) params[0], GalleryController.getArtist(controller),
              GalleryController.getAlbum(controller), GalleryController.getSearchName(controller));
          // The same key, artist, album and search name give the same name, and FileOutputStream
          // overwrites any existing file of that name.
          File coverOutFile = new File(AppConstants.COVER_ART_DIR, coverFileName);
          try {
            // The stream is closed after writing.
            OutputStream coverOut = new FileOutputStream(coverOutFile);
            try {
              ((Bitmap) params[1]).compress(Bitmap.CompressFormat.PNG, 80, coverOut);
            }
            finally {
              coverOut.close();
            }
          }
          catch (IOException e) {
          }
        }
      }
      else if ((params.length > 1) && (params[1] instanceof Bitmap)) {
        ((Bitmap) params[1]).recycle();
      }
    }
  }

}
