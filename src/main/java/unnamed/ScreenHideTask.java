package unnamed;

import com.bridenex.MainActivity;

import java.util.TimerTask;

/**
 * Runs on the hide Timer's thread 3500 ms after startHideTimer. If MainActivity.needsRelease is
 * set and the view's controller exists but is not shown, it asks for refreshPlayerView.
 */
class ScreenHideTask
  extends TimerTask
{
  final BaseMainController controller;
  
  ScreenHideTask(BaseMainController controller)
  {
    this.controller = controller;
  }
  
  @Override
public void run()
  {
    if (MainActivity.needsRelease) {
      if ((this.controller.playerView != null) && (this.controller.playerView.getController() != null) && (!this.controller.playerView.getController().isShown())) {
        this.controller.refreshPlayerView();
      }
    }
  }
}
