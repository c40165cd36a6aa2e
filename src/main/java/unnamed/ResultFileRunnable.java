/*
 * Applies a file path returned in an intent to the controller's current button.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.MainActivity;

public class ResultFileRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    public ResultFileRunnable(final MainActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void run() {
        final String resultPath = this.intent.getStringExtra("resultFilePath");
        // A missing resultFilePath extra leaves the button as it is, but the UI is still
        // refreshed.
        if (resultPath != null) {
            MainActivity.getController().setButtonText(MainActivity.getController().getButton(), resultPath);
        }
        activity.updateUi();
    }
}
