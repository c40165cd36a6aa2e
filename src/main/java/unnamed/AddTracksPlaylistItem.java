/*
 * Chooser action for any playlist other than the current one; run hands its tracks, id and name to
 * addTracksToPlaylistInBackground, which writes them on a new thread.
 */
package unnamed;

import java.util.List;

class AddTracksPlaylistItem extends NamedAction {
    final AddToPlaylistHelper owner;
    final List tracks;
    final long playlistId;
    final String playlistName;


    AddTracksPlaylistItem(AddToPlaylistHelper owner, String name, List tracks, long playlistId, String playlistName) {
        super(name);
        this.owner = owner;
        this.tracks = tracks;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    @Override
    public void run() {
        owner.addTracksToPlaylistInBackground(tracks, playlistId, playlistName);
    }
}
