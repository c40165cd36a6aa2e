/*
 * Runs on a background thread to make the given folder the player's playlist, then either starts
 * playback or posts a tracks-added toast to the UI thread, and finally adds any extra paths to the
 * playlist.
 */
package unnamed;

import android.app.Activity;

import com.bridenex.playback.idl.Bookmark;

import java.util.List;

class AddTracksTask implements Runnable {

    final FileListFragment fragment;
    final String path;
    final Bookmark bookmark;
    final boolean openPlayer;
    final List paths;

    AddTracksTask(FileListFragment fragment, String path, Bookmark bookmark, boolean openPlayer, List paths) {
        this.fragment = fragment;
        this.path = path;
        this.bookmark = bookmark;
        this.openPlayer = openPlayer;
        this.paths = paths;
    }

    @Override
    public void run() {
        PlayerController.setPlaylist(path, bookmark);
        if (openPlayer) {
            PlayerController.play();
        } else {
            // A fragment that has been left meanwhile has no activity, so no toast is posted.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TracksAddedNotifier(this));
            }
        }
        if (paths != null && !paths.isEmpty()) {
            // The id is read after setPlaylist, so the extra paths join the playlist that was just
            // set.
            long playlistId = PlayerController.getPlaylistId();
            fragment.addTracksToPlaylist(playlistId, paths);
        }
    }
}
