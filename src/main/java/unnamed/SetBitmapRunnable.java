/*
 * Posted by setCoverBitmap to the UI thread. It skips a PlayerControlsView that has no artwork
 * view; any other non-null view gets setArtwork.
 */
package unnamed;

import android.graphics.Bitmap;

class SetBitmapRunnable
  implements Runnable
{
  final Bitmap bitmap;
  final BaseMainController controller;
  
  SetBitmapRunnable(BaseMainController controller, Bitmap bitmap)
  {
    this.controller = controller;
    this.bitmap = bitmap;
  }
  
  @Override
public void run()
  {
    if ((this.controller.playerView != null) && (!(this.controller.playerView instanceof PlayerControlsView) || (this.controller.playerView.getArtworkView() != null))) {
      this.controller.playerView.setArtwork(this.bitmap);
    }
  }
}
