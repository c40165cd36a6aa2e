/*
 * Registers the cover art controller as click listener on the layout's next, previous, cover and
 * gallery views, so all four clicks reach one handler that tells them apart by the view passed in.
 */
package unnamed;

import com.bridenex.gui.coverart.CoverArtController;

public class ClickListenerInstaller implements Runnable {

  final CoverArtController controller;
  
  public ClickListenerInstaller(CoverArtController coverArtController) {
    controller = coverArtController;
  }
  
  @Override
  public void run() {
		CoverArtController.getLayout(controller).nextButton.setOnClickListener(controller);
		CoverArtController.getLayout(controller).prevButton.setOnClickListener(controller);
		CoverArtController.getLayout(controller).coverView.setOnClickListener(controller);
		CoverArtController.getLayout(controller).galleryButton.setOnClickListener(controller);
	}

}
