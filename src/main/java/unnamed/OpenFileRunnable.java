/*
 * Opens one file by turning it into a playlist named "inbox" and playing it.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.ArrayList;
import java.util.List;

public class OpenFileRunnable implements Runnable {
    final MainActivity activity;
    final String path;

    public OpenFileRunnable(final MainActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    public void run() {
        PlaylistModel trackList = null;

        // Matching ignores case and looks only at the last path segment, so /music/Mix.M3U counts
        // as a playlist file.
        if (StringUtils.lastPathSegment(this.path).toLowerCase().endsWith(".m3u")) {
            MediaUtils2.scanFile(this.path, true, this.activity);
            final long playlistId = MediaStorePlaylists.getInstance().findPlaylistIdByPath(this.path);
            // -1 means the scanned file has no playlist entry, which leaves trackList null.
            if (playlistId != -1L) {
                trackList = MediaStorePlaylists.getInstance().createPlaylistModel("inbox", playlistId);
            }
        } else {
            final List sl = new ArrayList(1);
            sl.add(this.path);
            // Paths inside the cache directory are saved as a plain playlist; others go through
            // createPlaylistWithFilePath with the path as source.
            if (!this.path.contains(AppConstants.CACHE_DIR)) {
                trackList = PlaylistManager.getInstance().createPlaylistWithFilePath("inbox", sl, this.path);
            } else {
                trackList = PlaylistManager.getInstance().savePlaylist("inbox", sl);
            }
        }
        MainActivity.playPlaylistModel(this.activity, trackList);
        this.activity.updateUi();

        // Playback and the UI refresh still run on failure; the failure toast is posted to the UI
        // thread afterwards.
        if (trackList == null)
            this.activity.runOnUiThread(new OpenFailedRunnable(this));
    }
}
