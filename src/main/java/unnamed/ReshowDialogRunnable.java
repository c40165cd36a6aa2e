/*
 * Removing dialog 4 before showing it makes the activity build a fresh dialog instead of reusing
 * the cached one.
 */
package unnamed;

import com.bridenex.MainActivity;

public class ReshowDialogRunnable implements Runnable {
    final MainActivity activity;

    public ReshowDialogRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.removeDialog(4);
        activity.showDialog(4);
    }
}
