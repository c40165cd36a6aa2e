/*
 * Shows the given bitmap in the layout's cover view, or the built-in no-cover drawable when the
 * bitmap is null. It touches views, so it must run on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.R;
import com.bridenex.gui.coverart.CoverArtController;

public class CoverImageUpdater implements Runnable {

  final Bitmap bitmap;

  final CoverArtController coverArtController;

  public CoverImageUpdater(CoverArtController coverArtController, Bitmap bm1) {
    this.coverArtController = coverArtController;
    bitmap = bm1;
  }

  @Override
  public void run() {
    if (bitmap != null) {
      CoverArtController.getLayout(coverArtController).coverView.setImageBitmap(bitmap);
    }
    else {
      CoverArtController.getLayout(coverArtController).coverView.setImageResource(R.drawable.nocover_big);
    }
  }
}
