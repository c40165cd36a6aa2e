/*
 * Made by createIndexCallback with an index. When triggered with exactly one unrecycled bitmap, it
 * hands the bitmap and that index to setCoverBitmapIndexed.
 */
package unnamed;

import android.graphics.Bitmap;

class CoverIndexCallback
  extends Trigger
{
  final BaseMainController controller;
  final int coverIndex;
  
  CoverIndexCallback(BaseMainController controller, int coverIndex)
  {
    this.controller = controller;
    this.coverIndex = coverIndex;
  }
  
  @Override
protected void onTrigger(Object... objects)
  {
    if ((objects != null) && (objects.length == 1) && ((objects[0] instanceof Bitmap)) && (!((Bitmap)objects[0]).isRecycled())) {
      this.controller.setCoverBitmapIndexed((Bitmap)objects[0], this.coverIndex);
    }
  }
}
