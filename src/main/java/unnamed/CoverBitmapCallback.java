/*
 * Passes a loaded cover on to the controller only when the trigger delivers exactly one argument
 * and it is a bitmap that has not been recycled.
 */
package unnamed;

import android.graphics.Bitmap;

class CoverBitmapCallback
  extends Trigger
{
  final BaseMainController controller;
  
  CoverBitmapCallback(BaseMainController controller)
  {
    this.controller = controller;
  }
  
  @Override
protected void onTrigger(Object... objects)
  {
    if ((objects != null) && (objects.length == 1) && ((objects[0] instanceof Bitmap)) && (!((Bitmap)objects[0]).isRecycled())) {
      this.controller.setCoverBitmap((Bitmap)objects[0]);
    }
  }
}
