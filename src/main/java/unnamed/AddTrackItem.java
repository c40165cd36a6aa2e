/*
 * Chooser action for the current playlist: run passes its tracks to addTracksToLibrary, which
 * writes them to the helper's library id.
 */
package unnamed;

import java.util.List;

class AddTrackItem extends NamedAction {
    final AddToPlaylistHelper owner;
    final List tracks;
    final String trackName;

    AddTrackItem(AddToPlaylistHelper owner, String name, List tracks, String trackName) {
        super(name);
        this.owner = owner;
        this.tracks = tracks;
        this.trackName = trackName;
    }

    @Override
    public void run() {
        owner.addTracksToLibrary(tracks, trackName);
    }
}
