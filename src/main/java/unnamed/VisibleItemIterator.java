/*
 * Walks a list and yields only enabled SelectableItem entries. hasNext does the search and caches
 * the result, so each next must follow exactly one hasNext: next alone throws
 * NoSuchElementException, and a second hasNext skips the cached item.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

final class VisibleItemIterator
    implements Iterator {
    
    final LinkedList items;
    private SelectableItem lastReturned, nextItem;
    private int position;

    VisibleItemIterator(LinkedList items) {
        this.items = items;
        this.position = 0;
    }
    
    @Override
    public Object next() {
        return takeNext();
    }

    private SelectableItem findNext() {
        SelectableItem returned = null;
        EnablableItem item = null;
        // Position only moves forward, so skipped items are never revisited.
        while (position < items.size()) {
            item = (EnablableItem) items.get(position++);
            if (item instanceof SelectableItem) {
                SelectableItem menu = (SelectableItem) item;
                if (menu.isEnabled()) {
                    returned = menu;
                    break;
                }
            }
        }
        return returned;
    }
    
    @Override
    public boolean hasNext() {
        nextItem = findNext();
        return nextItem != null;
    }

    public SelectableItem takeNext() {
        if (nextItem == null) {
            throw new NoSuchElementException();
        }
        lastReturned = nextItem;
        nextItem = null;
        return lastReturned;
    }

    @Override
    public void remove() {
        // Clears the checked flag of the last returned item; the list itself is not changed.
        lastReturned.checked = false;
    }

}
