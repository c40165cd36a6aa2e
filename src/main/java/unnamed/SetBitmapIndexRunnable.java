/*
 * Posted by setCoverBitmapIndexed to the UI thread. It skips a PlayerControlsView that has no
 * artwork view; any other non-null view gets setArtworkWithDelay with the index.
 */
package unnamed;

import android.graphics.Bitmap;

class SetBitmapIndexRunnable
  implements Runnable
{
  final BaseMainController controller;
  final Bitmap bitmap;
  final int index;
  
  SetBitmapIndexRunnable(BaseMainController controller, Bitmap bitmap, int i)
  {
    this.controller = controller;
    this.bitmap = bitmap;
    this.index = i;
  }
  
  @Override
public void run()
  {
    if ((this.controller.playerView != null) && (!(this.controller.playerView instanceof PlayerControlsView) || (this.controller.playerView.getArtworkView() != null))) {
      this.controller.playerView.setArtworkWithDelay(this.bitmap, this.index);
    }
  }
}
