/*
 * Adapts a list of SelectableItem to a ListView. Each row is a single TextView, either recycled or
 * newly inflated, whose text is the item's name and whose left drawable is loaded from the int
 * held in width.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists menu items for the "more" dialog: each row shows the item's name with its icon, whose
 * resource id the item keeps in width.
 */
public class MenuItemListAdapter extends BaseAdapter {
    private final ArrayList<SelectableItem> items;

    public MenuItemListAdapter(ArrayList<SelectableItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id stops pointing at the same item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise it inflates simple_list_item_1,
        // whose root is a TextView, without attaching it to parent.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        SelectableItem item = items.get(position);
        view.setText(item.name);
        view.setCompoundDrawablesWithIntrinsicBounds(item.width, 0, 0, 0);
        // The gap between icon and text is set to the row's own left padding.
        view.setCompoundDrawablePadding(view.getPaddingLeft());
        return view;
    }
}
