/*
 * Calls PlayerController.undo, forces a progress sync, and then refreshes the activity's UI.
 */
package unnamed;

import com.bridenex.MainActivity;

public class StopPlaybackRunnable implements Runnable {
    final MainActivity activity;

    public StopPlaybackRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PlayerController.undo();
        ProgressSyncer.syncProgress(true);
        activity.updateUi();
    }
}
