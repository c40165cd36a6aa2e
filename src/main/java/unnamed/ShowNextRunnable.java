/*
 * Posted to the UI thread by onRepeatToggle to start the player view's spin.
 */
package unnamed;

class ShowNextRunnable
  implements Runnable
{
  final BaseMainController controller;
  
  ShowNextRunnable(BaseMainController controller)
  {
    this.controller = controller;
  }
  
  @Override
public void run()
  {
    this.controller.playerView.startSpin();
  }
}
