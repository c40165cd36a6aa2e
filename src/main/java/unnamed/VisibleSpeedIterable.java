/*
 * Lets for-each loops run over the enabled speed items, from a fresh snapshot each time.
 */
package unnamed;

import java.util.Iterator;

final class VisibleSpeedIterable implements Iterable {
    @Override
    public Iterator iterator() {
        return MenuConfig.visibleSpeedItems();
    }
}
