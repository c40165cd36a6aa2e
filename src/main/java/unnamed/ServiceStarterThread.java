/*
 * Starts PlayerService with an Intent built on the application context from HeadsetIntentReceiver;
 * run does this off the caller's thread once start() is called. An ActivityNotFoundException is
 * passed to ExceptionReporter.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.bridenex.hotkeys.HeadsetIntentReceiver;
import com.bridenex.playback.PlayerService;

/**
* A separate thread that starts the player service.
*/
public class ServiceStarterThread extends Thread {

  final HeadsetIntentReceiver receiver;

  public ServiceStarterThread(HeadsetIntentReceiver headsetIntentReceiver) {
    this.receiver = headsetIntentReceiver;
  }

  @Override
  public void run() {
    try {
      Intent svc = new Intent(HeadsetIntentReceiver.getAppContext(), PlayerService.class);
      HeadsetIntentReceiver.getAppContext().startService(svc);
    }
    catch (ActivityNotFoundException ex) {
      ExceptionReporter.handleException(ex);
    }
  }
}
