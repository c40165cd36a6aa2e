/*
 * Posts the skin-buttons hint toast to the UI thread, but only while custom buttons mode is on.
 */
package unnamed;

import com.bridenex.MainActivity;

public final class SkinButtonsModeRunnable implements Runnable {
    public void run() {
        if (MainActivity.customButtonsMode) {
            MainActivity.instance.runOnUiThread(new SkinButtonsToastRunnable(this));
        }
    }
}
