/*
 * Chooser entry for a new playlist: run opens the name prompt, carrying the tracks to add once a
 * name is confirmed.
 */
package unnamed;

import java.util.List;

class CreatePlaylistItem extends NamedAction {
    final AddToPlaylistHelper owner;
    final List tracks;

    CreatePlaylistItem(AddToPlaylistHelper owner, String name, List tracks) {
        super(name);
        this.owner = owner;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        owner.promptNewPlaylist(tracks);
    }
}
