/*
 * Adds one track path to a target playlist taken from an intent, refreshes the player if that
 * playlist is loaded, then clears the id stored on the activity.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    public AddToPlaylistRunnable(final MainActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void run() {
        // Falls back to -1 when the extra is absent.
        final long playlistId = this.intent.getLongExtra("playlist_id", -1L);
        final List files = new ArrayList();
        files.add(TrackRepository.getPath(MainActivity.getPlaylistId(activity)));
        PlaylistManager.getInstance().updateTracks(playlistId, files);
        // Reloads the model so the running player sees the added track.
        if (playlistId == PlayerController.getPlaylistId()) {
            PlayerController.setPlaylistModel(PlaylistManager.getInstance().getPlaylist(playlistId));
        }
        // Resets the activity's stored id to -1 after use.
        MainActivity.setPlaylistId(activity, -1L);
        activity.updateUi();
    }
}
