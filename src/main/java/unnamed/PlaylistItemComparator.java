/*
 * Orders PlaylistItem objects by looking up each item's trackId in the positions map and letting
 * the delegate compare the two looked-up values.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

import java.util.Comparator;
import java.util.Map;

class PlaylistItemComparator implements Comparator  {
    final PlaylistManager owner;
    final NamedComparator delegate;
    final Map positions;

    PlaylistItemComparator(PlaylistManager owner, NamedComparator delegate, Map positions) {
        this.owner = owner;
        this.delegate = delegate;
        this.positions = positions;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareItems((PlaylistItem) a, (PlaylistItem) b);
    }

    public int compareItems(PlaylistItem a, PlaylistItem b) {
        // An id that is missing from the map gives null, which is passed on to the delegate as is.
        return this.delegate.compare(this.positions.get(a.trackId), this.positions.get(b.trackId));
    }
}
