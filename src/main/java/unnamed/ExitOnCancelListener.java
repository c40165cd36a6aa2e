/*
 * Cancel listener that shuts the app down: it stops playback, stops the player service, then ends
 * the process, so the first two steps must run before System.exit.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridenex.playback.PlayerService;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {

  final Activity activity;

  ExitOnCancelListener(Activity pActivity) {
    activity = pActivity;
  }

  @Override
  public void onCancel(DialogInterface di) {
    PlayerController.stop();
    activity.stopService(new Intent(activity, PlayerService.class));
    System.exit(0);
  }

}
