/*
 * Shuts down the activity's static controller if one exists; with no controller, running it does
 * nothing.
 */
package unnamed;

import com.bridenex.MainActivity;

public class ShutdownRunnable implements Runnable {
    final MainActivity activity;

    public ShutdownRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (MainActivity.controller != null) {
            MainActivity.controller.shutdown();
        }
    }
}
