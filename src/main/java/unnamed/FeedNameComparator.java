/*
 * Untyped Comparator that casts both arguments to Feed and orders them by Feed.compareToName. An
 * argument that is not a Feed throws ClassCastException.
 */
package unnamed;

import com.bridenex.rss.Feed;

import java.util.Comparator;

public final class FeedNameComparator implements Comparator {
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((Feed) o1, (Feed) o2);
    }

    public int compareByName(Feed t1, Feed t2) {

        return t1.compareToName(t2);

    }

}
