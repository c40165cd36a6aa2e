/*
 * Loads the given playlist model into the player and then starts playback, so play acts on the
 * newly set model.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.playback.idl.PlaylistModel;

public class SetPlaylistRunnable implements Runnable {
    final MainActivity activity;
    final PlaylistModel trackList;

    public SetPlaylistRunnable(final MainActivity activity, final PlaylistModel trackList) {
        this.activity = activity;
        this.trackList = trackList;
    }

    public void run() {
        PlayerController.setPlaylistModel(this.trackList);
        PlayerController.play();
    }
}
