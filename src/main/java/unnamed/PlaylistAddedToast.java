/*
 * Runs on the UI thread after a playlist addition and shows a long toast: one track gives the
 * name-only message, otherwise the count is formatted first and the playlist name second, e.g. (4,
 * name).
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class PlaylistAddedToast implements Runnable {
    final AddTracksToPlaylistTask task;

    PlaylistAddedToast(AddTracksToPlaylistTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String msg = task.tracks.size() == 1 ?
                String.format(task.owner.activity.getString(R.string.TRACK_ADDED_INTO_PLAYLIST), new Object[]{task.playlistName}) :
                String.format(task.owner.activity.getString(R.string.TRACKS_ADDED_TO_PLAYLIST), new Object[]{Integer.valueOf(task.tracks.size()), task.playlistName});
        Toast.makeText(task.owner.activity, msg, 1).show();
    }
}
