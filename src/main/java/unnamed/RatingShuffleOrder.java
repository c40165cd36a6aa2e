/*
 * Builds a play order over the track indices of a PlaylistModel. Tracks are grouped by rating, the
 * groups are taken from highest to lowest rating, and each group is shuffled. The constructor
 * fills order and puts the chosen first track at its head, and position then marks the current
 * entry. next and previous step through the order with wrap-around, moveTo jumps to a given track,
 * and the index queries read neighbours without moving.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A randomization order which groups tracks by rating, and plays from the
 * ratings in descending order.
 */
class RatingShuffleOrder {
    /**
     * Boxed track indices, each index from 0 to count-1 once.
     */
    private List order;

    /**
     * Index into order of the current entry. It starts at 0 and setPosition keeps it in range.
     */
    private int position;

    public RatingShuffleOrder(PlaylistModel delegate, int first) {

        int count = delegate.size();
        // A negative size is treated as an empty playlist.
        if (count < 0) {
            count = 0;
        }

        // Put tracks in a map by rating
        final Map byRating = new TreeMap();
        for (int i = 0; i < count; i++) {
            int rating = delegate.getTrack(i).getRating();

            List tracks = (List) byRating.get(rating);
            if (tracks == null) {
                tracks = new LinkedList();
                byRating.put(rating, tracks);
            }

            tracks.add(Integer.valueOf(i));
        }

        // Take tracks from the map in descending rating order
        final List newOrder = new ArrayList();

        final List sortedRatings = new LinkedList(byRating.keySet());
        Collections.sort(sortedRatings);
        // The iterator starts past the last sorted rating and walks backwards, so the highest
        // rating comes first. For example, ratings 5 for tracks 0 and 3, 3 for track 1 and 0 for
        // track 2 give [0,3] or [3,0], then 1, then 2.
        for (ListIterator i = sortedRatings.listIterator(sortedRatings.size()); i.hasPrevious();) {
            Integer rating = (Integer) i.previous();

            List tracks = (List) byRating.get(rating);

            // Randomize the order of the tracks
            Collections.shuffle(tracks);
            newOrder.addAll(tracks);
        }

        if (first != -1) {
            // Boxing selects remove(Object), which removes the value and not the element at that
            // index. With order [3,0,1,2] and first 1, the result is [1,3,0,2].
            newOrder.remove(Integer.valueOf(first));
            newOrder.add(0, Integer.valueOf(first));
        }

        assert (newOrder.size() == count);

        order = newOrder;
        // With first at the head and position 0, this returns at once. With -1, position stays at
        // 0.
        moveTo(first);
    }

    public void moveTo(int playIndex) {
        if (order.size() == 0) {
            return;
        }

        // Already in sync?
        if (((Integer) order.get(position)).intValue() == playIndex) {
            return;
        }

        if (playIndex != -1) {
            // The int is boxed, so indexOf searches for the track value. An index that is not
            // found leaves position unchanged.
            int newPosition = order.indexOf(playIndex);
            if (newPosition != -1) {
                setPosition(newPosition);
            }
        }
    }

    public int next() {
        if (order.size() == 0) {
            // An empty order yields 0 instead of throwing.
            return 0;
        }
        // From the last entry this wraps to the first. For example, with four entries, position 3
        // becomes 0.
        setPosition(position + 1);
        return ((Integer) order.get(position)).intValue();
    }

    public int previous() {
        if (order.size() == 0) {
            return 0;
        }
        setPosition(position - 1);
        return ((Integer) order.get(position)).intValue();
    }

    public int getPreviousIndex() {
        if (order.size() == 0) {
            return 0;
        }

        // At position 0 this is the last entry, which previous wraps to.
        return ((Integer) order.get(position == 0 ? order.size() - 1 : position - 1)).intValue();
    }

    public int getNextIndex() {
        if (order.size() == 0) {
            return 0;
        }

        // Repeats the current entry at the end rather than wrapping.
        return position == order.size() - 1 ? ((Integer) order.get(position))
                .intValue() : ((Integer) order.get(position + 1)).intValue();
    }

    public int current() {
        return order.size() == 0 ? 0 : ((Integer) order.get(position)).intValue();
    }

    public boolean isAtEnd() {
        // Also true for an empty order, since 0 >= -1.
        return position >= order.size() - 1;
    }

    public int getCount() {
        return order.size();
    }

    /**
     * Callers move by at most one step, so an out-of-range value lands on the opposite end.
     */
    private void setPosition(int newPosition) {
        // Wrap around.
        if (newPosition < 0) {
            position = order.size() - 1;
        } else if (newPosition >= order.size()) {
            position = 0;
        } else {
            position = newPosition;
        }
    }
}
