/*
 * Background job for the current-playlist choice: writes the tracks into the helper's library id,
 * installs the returned model as the player's playlist, then posts the count toast to the UI
 * thread.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

class AddTracksToLibraryTask implements Runnable {
    final AddToPlaylistHelper owner;
    final List tracks;

    AddTracksToLibraryTask(AddToPlaylistHelper owner, List tracks) {
        this.owner = owner;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        PlaylistModel pm = PlaylistManager.getInstance().updateTracks(owner.libraryId, tracks);
        PlayerController.setPlaylistModel(pm);
        owner.activity.runOnUiThread(new LibraryAddedToast(this));
    }
}
