/*
 * Adapts a List to an Android list widget and shows one placeholder row holding the NO_ITEMS
 * string when the list is null or empty. The empty flag is set once in the constructor. A list
 * that starts empty keeps showing only the placeholder even if items are added later. Item views
 * come from the subclass's createItemView, unless the recycled view implements ItemViewFactory.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.R;

import java.util.List;

/**
 * Base class for list adapters. Shows a single "NO_ITEMS" entry when the list
 * is empty.
 * 
 * Item views come from {@link #createItemView(Object)}, or from the
 * convertView when it is an {@link ItemViewFactory}.
 */
public abstract class AbstractListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private boolean empty;

    public Context getContext() {
        return context;
    }

    public AbstractListAdapter(Context newContext, List newItems) {
        context = newContext;
        items = newItems;
        empty = (newItems == null || newItems.size() == 0);
    }

    @Override
    public int getCount() {
        // Returns 1 when empty so that the placeholder row has a slot.
        return empty ? 1 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        // -2147483648L (Integer.MIN_VALUE as a long) is the sentinel from getItemId. For it, the
        // placeholder string is returned instead of indexing the list.
        return getItemId(position) == -2147483648L ? getContext()
                .getString(R.string.NO_ITEMS) : items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Both sides of the non-short-circuit | are evaluated. When empty, getCount is 1, so any
        // position gets the sentinel. With 5 items, position 5 gets the sentinel and position 2
        // gets 2.
        return empty | position >= getCount() ? -2147483648L
                : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (empty) {
            view = ViewFactory.newTextViewFromResource(getContext(),
                    R.string.NO_ITEMS);
        } else if (position < items.size()) {
            final Object item = items.get(position);
            // A convertView that implements ItemViewFactory builds a fresh view for the item, and
            // that fresh view is returned rather than the recycled one.
            if (convertView instanceof ItemViewFactory) {
                view = ((ItemViewFactory) convertView)
                        .createView(context, item);
            } else {
                view = createItemView(item);
            }
        } else {
            // A position past the end of the list gets a blank View instead of throwing.
            view = new View(getContext());
        }
        return view;
    }

    /**
     * @return new view.
     */
    public abstract View createItemView(Object item);
}
