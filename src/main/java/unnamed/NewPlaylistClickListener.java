/*
 * Confirm handler of the new-playlist prompt: reads the typed name and saves a playlist under it,
 * then adds the tracks to it on a background thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

class NewPlaylistClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistHelper owner;
    final EditText input;
    final List tracks;

    NewPlaylistClickListener(AddToPlaylistHelper owner, EditText input, List tracks) {
        this.owner = owner;
        this.input = input;
        this.tracks = tracks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String playlistName = input.getText().toString();
        PlaylistManager.getInstance().hasPlaylistNamed(playlistName);
        // Saved with a null track list on the UI thread; the id and name used next come from the
        // returned model rather than the typed text.
        PlaylistModel pm = PlaylistManager.getInstance().savePlaylist(playlistName,(List)null);
        owner.addTracksToPlaylistInBackground(tracks, pm.getId(), pm.getName());
    }
}
