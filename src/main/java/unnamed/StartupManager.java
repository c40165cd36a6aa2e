/*
 * Runs the player screen's start-up checks on the UI thread: the storage check is posted every
 * time, and the first scan is posted only while the first-run flag is set. The two helper methods
 * are open to the package so that tasks built with this manager can hide or close the app.
 */
package unnamed;

import android.app.Activity;

import com.bridenex.components.options.Options;

/**
 * Start-up checks of the player screen: blocks the app while the SD card is shared over USB, and
 * starts the first tag scan once.
 */
public class StartupManager {
    final Activity activity;

    public StartupManager(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new StorageCheckTask(this));
        // The flag is cleared and saved before the scan is posted, so a second run finds it false
        // and does not start another scan.
        if (Options.tagScannerFirstRun) {
            Options.tagScannerFirstRun = false;
            OptionsStore.saveAsync();
            activity.runOnUiThread(new ScanStartTask(this));
        }
    }

    /**
     * Sends the whole task to the background rather than finishing the activity, and pauses
     * playback.
     */
    void hideAndStopPlayer() {
        activity.moveTaskToBack(true);
        PlayerController.pause();
    }

    void closeApplication() {
        new ActivityHelper(activity).exit();
    }
}
