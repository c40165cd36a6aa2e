/*
 * Shows or hides the next, previous and gallery buttons together after a cover tap. The next
 * button's isShown decides the direction: when shown, all three become GONE, otherwise all three
 * become VISIBLE. isShown is also false when an ancestor is hidden, and in that case all three are
 * made visible.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.coverart.CoverArtController;

class ToggleControlsTask implements Runnable {
  final NavigationClickTask task;

  ToggleControlsTask(NavigationClickTask navigationClickTask) {
    task = navigationClickTask;
  }

  @Override
  public void run() {
    if (CoverArtController.getLayout(task.controller).nextButton.isShown()) {
      CoverArtController.getLayout(task.controller).nextButton.setVisibility(View.GONE);
      CoverArtController.getLayout(task.controller).prevButton.setVisibility(View.GONE);
      CoverArtController.getLayout(task.controller).galleryButton.setVisibility(View.GONE);
    }
    else {
      CoverArtController.getLayout(task.controller).nextButton.setVisibility(View.VISIBLE);
      CoverArtController.getLayout(task.controller).prevButton.setVisibility(View.VISIBLE);
      CoverArtController.getLayout(task.controller).galleryButton.setVisibility(View.VISIBLE);
    }
  }
}
