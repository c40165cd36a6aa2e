/*
 * Asks PlayerController to change playlist with the stored flag as argument, then refreshes the
 * activity's UI.
 */
package unnamed;

import com.bridenex.MainActivity;

public class PlaybackFlagRunnable implements Runnable {
    final MainActivity activity;
    final boolean nextTrack;

    public PlaybackFlagRunnable(final MainActivity activity, final boolean nextTrack) {
        this.activity = activity;
        this.nextTrack = nextTrack;
    }

    public void run() {
        PlayerController.changePlaylist(this.nextTrack);
        activity.updateUi();
    }
}
