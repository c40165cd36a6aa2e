/*
 * Background job for any other playlist: writes the tracks into the given playlist id and leaves
 * the player's model as it was, then posts a toast naming the playlist to the UI thread.
 */
package unnamed;

import java.util.List;

class AddTracksToPlaylistTask implements Runnable {
    final AddToPlaylistHelper owner;
    final long playlistId;
    final List tracks;
    final String playlistName;

    AddTracksToPlaylistTask(AddToPlaylistHelper owner, long playlistId, List tracks, String playlistName) {
        this.owner = owner;
        this.playlistId = playlistId;
        this.tracks = tracks;
        this.playlistName = playlistName;
    }

    @Override
    public void run() {
        PlaylistManager.getInstance().updateTracks(playlistId, tracks);
        owner.activity.runOnUiThread(new PlaylistAddedToast(this));
    }
}
