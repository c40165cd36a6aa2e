/*
 * Calls PlayerController.redo, forces a progress sync, and then refreshes the activity's UI.
 */
package unnamed;

import com.bridenex.MainActivity;

public class PausePlaybackRunnable implements Runnable {
    final MainActivity activity;

    public PausePlaybackRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PlayerController.redo();
        ProgressSyncer.syncProgress(true);
        activity.updateUi();
    }
}
