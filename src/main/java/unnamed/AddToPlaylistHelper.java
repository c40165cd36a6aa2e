/*
 * Builds and drives the add-to-playlist dialog for a list of tracks. showPlaylistChooser turns the
 * sorted playlists into NamedAction items and shows their names in a list dialog, and
 * PlaylistChoiceListener runs the action at the tapped index. Each action calls back into
 * addTracksToPlaylistInBackground, addTracksToLibrary or promptNewPlaylist. The additions run on
 * new threads and report through toasts posted to the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.bridenex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddToPlaylistHelper {
    Activity activity;
    /**
     * Playlist id held by PlayerController when this helper was built; the chooser labels that
     * playlist as the current one, and library additions are written to it.
     */
    long libraryId;

    public AddToPlaylistHelper(Activity activity) {
        this.activity = activity;
        libraryId = PlayerController.getPlaylistId();
        PlaylistManager.getInstance().getFavourites();
    }

    /**
     * Items and the label array share indices, so the index the listener receives picks the
     * matching action. e.g. sorted playlists A, B (current), C: A is appended, B goes to the
     * front, C is appended, then create goes to the front, giving [create, add-to-current B, A,
     * C].
     */
    public Dialog showPlaylistChooser(final List tracks) {
        ArrayList items = new ArrayList();
        final List<PlaylistEntry> playlists = loadPlaylists();
        for (PlaylistEntry playlist : playlists) {
            // The match is exact and case-sensitive.
            if (playlist.name.equals("favourites")) {
                continue; // don't show favourites in this list
            } else if (playlist.id != libraryId) {
                addPlaylistItem(items, tracks, playlist.id, playlist.name);
            } else {
                addCurrentPlaylistItem(items, tracks, playlist.name);
            }
        }
        items.add(0, new CreatePlaylistItem(this, activity.getString(R.string.CREATE_NEW_PLAYLIST), tracks));
        String[] values = new String[items.size()];
        int i = 0;
        for (Iterator it = items.iterator(); it.hasNext();) {
            values[(i++)] = ((NamedAction) it.next()).name;
        }
        return ToastDialogs.createArrayListDialog(activity, activity.getString(R.string.ADD_TO_PLAYLIST_TITLE), values, new PlaylistChoiceListener(this, items), null);
    }

    public Dialog showPlaylistChooserForTrack(String trackId) {
        return showPlaylistChooser(Arrays.asList(new String[]{trackId}));
    }

    private List loadPlaylists() {
        List playlists = PlaylistManager.getInstance().getAllPlaylists();
        // Sorts the list returned by getAllPlaylists in place, by name ignoring case.
        Collections.sort(playlists, new PlaylistNameComparator(this));
        return playlists;
    }

    /**
     * Inserted at the front so the current playlist leads the list whatever its name.
     */
    private void addCurrentPlaylistItem(final ArrayList items, List tracks, String playlistName) {
        String msg = String.format(activity.getString(R.string.ADD_TRACK_TO_CURRENT_PLAYLIST), new Object[]{playlistName});
        items.add(0, new AddTrackItem(this, msg, tracks, playlistName));
    }

    private void addPlaylistItem(ArrayList items, final List tracks, long id, String name) {
        items.add(new AddTracksPlaylistItem(this, name, tracks, id, name));
    }

    void addTracksToPlaylistInBackground(List tracks, long playlistId, String playlistName) {
        Thread t = new Thread(new AddTracksToPlaylistTask(this, playlistId, tracks, playlistName));
        t.start();
    }

    final void addTracksToLibrary(final List tracks, String title) {
        Thread t = new Thread(new AddTracksToLibraryTask(this, tracks));
        t.start();
    }

    final void promptNewPlaylist(final List tracks) {
        final EditText edittext = new EditText(activity);
        edittext.setSingleLine();
        Dialog dialog = ToastDialogs.createViewDialog(activity, activity.getString(R.string.TYPE_PLAYLIST_NAME), edittext, new NewPlaylistClickListener(this, edittext, tracks));

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }
}
