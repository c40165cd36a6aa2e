/*
 * Writes a check box change into the item at the box's listIndex, marking it enabled or not, and
 * asks the adapter's list view to redraw its rows.
 */
package unnamed;

import android.widget.CompoundButton;

import com.bridenex.gui.rss.ListCheckBox;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    
    final ReorderListAdapter adapter;
    
    ItemCheckedListener(ReorderListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean selected) {
        adapter.listView.invalidateViews();
        int index = ((ListCheckBox) button).listIndex;
        ((EnablableItem) adapter.items.get(index)).setEnabled(selected);
    }
}
