/*
 * Handles a click on the cover screen, matching the view by identity against the layout's fields.
 * A cover tap toggles the navigation controls on the UI thread. The gallery button returns the
 * shared index as the "coverNumber" extra with RESULT_OK and finishes the activity. Next and
 * previous move that index by one with wrap-around and show the cover again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bridenex.gui.coverart.CoverArtController;

public class NavigationClickTask implements Runnable {
  final View v;

  final Track track;

  final int folderCoverCount;

  final CoverArtController controller;

  public NavigationClickTask(CoverArtController coverArtController, View vi, int j, Track track) {
    controller = coverArtController;
    v = vi;
    folderCoverCount = j;
    this.track = track;
  }

  @Override
  public void run() {
    if (v == CoverArtController.getLayout(controller).coverView) // on tap toggle hide/restore controls
    {
      controller.runOnUiThread(new ToggleControlsTask(this));
    }

    if (v == CoverArtController.getLayout(controller).galleryButton) // selection button
    {
      Intent data = new Intent();
      data.putExtra("coverNumber", CoverArtController.getIndexHolder(controller).index);
      controller.setResult(Activity.RESULT_OK, data);
      controller.finish();
    }

    if (v == CoverArtController.getLayout(controller).nextButton) // Full screen next button
    {
      Log.v("ASTROPLAYER", "Arrived Full Screen Next");
      CoverArtController.getIndexHolder(controller).index++;
      // With 3 covers, index 2 becomes 3 and wraps to 0.
      if (CoverArtController.getIndexHolder(controller).index >= folderCoverCount) {
        CoverArtController.getIndexHolder(controller).index = 0;
      }

      controller.showCover(track);
    }
    if (v == CoverArtController.getLayout(controller).prevButton) {
      Log.v("ASTROPLAYER", "Arrived Full Screen Previous");
      CoverArtController.getIndexHolder(controller).index--;
      // With 3 covers, index 0 becomes -1 and wraps to 2.
      if (CoverArtController.getIndexHolder(controller).index < 0) {
        CoverArtController.getIndexHolder(controller).index = folderCoverCount - 1;
      }

      controller.showCover(track);
    }
  }

}
