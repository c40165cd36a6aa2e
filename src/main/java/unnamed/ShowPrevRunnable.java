/*
 * Posted to the UI thread by onShuffleToggle to stop the player view's spin.
 */
package unnamed;

class ShowPrevRunnable
  implements Runnable
{
  final BaseMainController controller;
  
  ShowPrevRunnable(BaseMainController controller)
  {
    this.controller = controller;
  }
  
  @Override
public void run()
  {
    this.controller.playerView.stopSpin();
  }
}
