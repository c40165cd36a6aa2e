/*
 * Has the shared controller update its controls and then its views, in that order, on whatever
 * thread runs it.
 */
package unnamed;

import com.bridenex.MainActivity;

public class RefreshControlsRunnable implements Runnable {
    final MainActivity activity;

    public RefreshControlsRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity.getController().updateControls();
        MainActivity.getController().updateViews();
    }
}
