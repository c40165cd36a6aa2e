/*
 * Moves an item in the shared list when onPageChanged reports a move, then redraws; from 0 to 2
 * turns A,B,C into B,C,A.
 */
package unnamed;

import java.util.LinkedList;

class ReorderListener implements PageChangeListener {
    
    final ReorderableListView listView;
    final LinkedList items;
    
    ReorderListener(ReorderableListView listView, LinkedList items) {
        this.listView = listView;
        this.items = items;
    }
    
    @Override
    public void onPageChanged(int from, int to) {
        items.add(to, items.remove(from));
        listView.invalidateViews();
    }
}
