/*
 * Posted by refreshUi. true rebuilds the views with updateViews, while false only redraws progress
 * through refreshPlayback.
 */
package unnamed;

class UpdateUiRunnable
  implements Runnable
{
  final boolean visible;
  final BaseMainController controller;
  
  UpdateUiRunnable(BaseMainController controller, boolean visible)
  {
    this.controller = controller;
    this.visible = visible;
  }
  
  @Override
public void run()
  {
    if (this.visible) {
      this.controller.updateViews();
    } else {
      this.controller.refreshPlayback();
    }
  }
}
