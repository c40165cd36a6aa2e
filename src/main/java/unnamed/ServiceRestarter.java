/*
 * Restarts the player service on the UI thread, where ActivityDeathRecipient posts it after a
 * binder death. Nothing happens once PlayerController.stopping is set. Under
 * PlayerController.lock, only a run that finds restarting false proceeds. It calls
 * onStartTrackingTouch(null) on the main activity's controller when one exists, then calls start2
 * to start and bind the service again.
 */
package unnamed;

import com.bridenex.MainActivity;

class ServiceRestarter implements Runnable {

    final ActivityDeathRecipient owner;

    ServiceRestarter(ActivityDeathRecipient activityDeathRecipient) {
        owner = activityDeathRecipient;
    }

    @Override
    public void run() {
        if (!PlayerController.stopping) {
            synchronized (PlayerController.lock) {
                if (!PlayerController.restarting) {
                    PlayerController.restarting = true;

                    if ((MainActivity.instance) != null) {
                        if (MainActivity.getController() != null)
                            MainActivity.getController().onStartTrackingTouch(null);
                    }


                    AppConstants.logDebug("RESTARTING SERVICE ");
                    PlayerController.start2(owner.activity.getApplicationContext(), owner.activity);
                }
            }
        }
    }
}
