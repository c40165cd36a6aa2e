/*
 * Orders playlists by their name field ignoring case, with no inbox or default-name handling; the
 * chooser sorts with it before building items.
 */
package unnamed;

import java.util.Comparator;

class PlaylistNameComparator
        implements Comparator {
    final AddToPlaylistHelper owner;

    PlaylistNameComparator(AddToPlaylistHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePlaylists((PlaylistEntry) o1, (PlaylistEntry) o2);
    }

    public int comparePlaylists(PlaylistEntry r1, PlaylistEntry r2) {
        return r1.name.compareToIgnoreCase(r2.name);
    }
}
