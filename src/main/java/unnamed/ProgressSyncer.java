/*
 * Drives the periodic progress refresh. startTimer schedules a SyncTask every 250 ms on its own
 * Timer thread, and each tick calls syncProgress(false). That call feeds the lock screen while it
 * is visible and the activity has a controller; otherwise it goes to the controller set by
 * setController. That controller is static, so every instance shares it.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.lockscreen.AstroLockScreen;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressSyncer
{
  private Timer timer;
  private TimerTask syncTask;
  private static final int UPDATE_INTERVAL = 250;
  boolean running = false;
  private static BaseMainController controller;
  
  public void resetTimer()
  {
    if (this.timer != null)
    {
      this.syncTask.cancel();
      this.timer.cancel();
    }
    this.running = false;
    this.timer = new Timer("Syncronizer timer");
    this.syncTask = new SyncTask(this);
  }
  
  public void startTimer()
  {
    if (!this.running)
    {
      // A cancelled Timer or an already scheduled TimerTask cannot be scheduled again, so a fresh
      // pair is built first.
      resetTimer();
      this.timer.scheduleAtFixedRate(this.syncTask, UPDATE_INTERVAL, UPDATE_INTERVAL);
    }
  }
  
  public static void syncProgress(boolean doRefresh)
  {
    if ((AstroLockScreen.getInstance() != null) && (AstroLockScreen.getInstance().visible == true) && (MainActivity.instance.hasController() == true))
    {
      AstroLockScreen.onPlayStateChanged(doRefresh, MainActivity.getController().getPlaybackInfo());
    }
    else if (controller != null)
    {
      controller.refreshUi(doRefresh);
    }
  }
  
  public static void setController(BaseMainController controller)
  {
    ProgressSyncer.controller = controller;
  }
  
  public static void clearController(BaseMainController controller)
  {
    ProgressSyncer.controller = null;
  }
}
