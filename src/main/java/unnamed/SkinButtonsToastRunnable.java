/*
 * Shows the skin-buttons mode hint as a toast in the middle of the screen.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.MainActivity;
import com.bridenex.R;

class SkinButtonsToastRunnable implements Runnable {
    final SkinButtonsModeRunnable trigger;

    SkinButtonsToastRunnable(final SkinButtonsModeRunnable trigger) {
        this.trigger = trigger;
    }

    public void run() {
        // The toast is stored on the activity and then fetched back for setup. Duration 1 is
        // LENGTH_LONG and gravity 17 is CENTER.
        MainActivity.setCurrentToast(Toast.makeText(MainActivity.instance, R.string.MODE_CHANGE_SKIN_BUTTONS_DESC, 1));
        MainActivity.getCurrentToast().setGravity(17, 0, 0);
        MainActivity.getCurrentToast().show();
    }
}
