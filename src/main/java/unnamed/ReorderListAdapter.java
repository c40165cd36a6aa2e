/*
 * Adapts a shared list of EnablableItem objects to rows of check box, summary text and move icon,
 * and writes check box changes back to the item at that row. Rows are built once and then
 * recycled, with summary and enabled state reapplied on each bind; the row whose summary equals
 * the OPTIONS string is shown but cannot be toggled.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.rss.ListCheckBox;

import java.util.LinkedList;

class ReorderListAdapter extends BaseAdapter {
    
    final ReorderableListView listView;
    final LinkedList items;
    final Context context;
    
    ReorderListAdapter(ReorderableListView listView,
                       LinkedList items,
                       Context context) {
        
        this.listView = listView;
        this.items = items;
        this.context = context;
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
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LinearLayout layout;
        ListCheckBox checkBox;
        TextView textView;
        boolean isOptions;
        // New row: children go in as check box, text, image, and the recycle branch relies on that
        // when it reads children 0 and 1.
        if (view == null) {
            layout = new LinearLayout(context);
            layout.setGravity(Gravity.BOTTOM);
            checkBox = new ListCheckBox(context);
            textView = new TextView(context);
            ViewFactory.assignId(checkBox);
            ViewFactory.assignId(textView);
            ViewFactory.assignId(layout);
            ImageView imageView = new ImageView(context);
            imageView.setId(123123123);
            imageView.setImageResource(R.drawable.ic_mp_move);
            
            checkBox.setLayoutParams(listView.checkBoxParams);
            textView.setLayoutParams(listView.textParams);
            imageView.setLayoutParams(listView.imageParams);
            layout.setGravity(Gravity.LEFT);
            layout.addView(checkBox);
            layout.addView(textView);
            layout.addView(imageView);
            textView.setText(((EnablableItem) items.get(position)).getSummary());
            checkBox.setupComponent(((EnablableItem) items.get(position)).isEnabled(), position);
            // The label listener holds this row's own check box, so it stays correct after the row
            // is recycled.
            textView.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
        } else {
            layout = (LinearLayout) view;
            checkBox = (ListCheckBox) layout.getChildAt(0);
            textView = (TextView) layout.getChildAt(1);
            // The old listener is detached before setupComponent runs, so any checked change made
            // while rebinding cannot reach the item the row showed before.
            checkBox.setOnCheckedChangeListener(null);
            textView.setText(((EnablableItem) items.get(position)).getSummary());
            checkBox.setupComponent(((EnablableItem) items.get(position)).isEnabled(), position);
        }
        // A fresh listener is attached only once the box holds its new state.
        checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this));
        isOptions = ((EnablableItem) items.get(position)).getSummary()
            .equals(context.getString(R.string.OPTIONS));
        // Enabled state is only touched when it differs; the OPTIONS row's box and text are
        // disabled, so its flag cannot be changed here.
        if (checkBox.isEnabled() != !isOptions) {
            checkBox.setEnabled(!isOptions);
            textView.setEnabled(!isOptions);
        }
        return layout;
    }
}
