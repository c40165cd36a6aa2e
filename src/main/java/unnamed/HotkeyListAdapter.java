/*
 * Shows one text row per HotkeyKey constant, in declaration order, with the key's display name as
 * text. Positions double as item ids, and the item at a position is the constant with that
 * ordinal.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridenex.R;

class HotkeyListAdapter extends BaseAdapter {
    
    final HotkeyListView listView;
    final Context context;
    LayoutInflater inflater;
    
    HotkeyListAdapter(HotkeyListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Eleven rows, one per constant as declared.
        return HotkeyKey.values().length;
    }

    @Override
    public Object getItem(int position) {
        return HotkeyKey.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Every row fills the list width and is ScreenUtils.ICON_SIZE tall.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 
                                               ScreenUtils.ICON_SIZE);
        
        // A new TextView is built on every call; convertView is not reused.
        TextView tv = ViewFactory.newTextView(context);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setPadding(10, 10, 10, 10);
        // keyBluetoothNext is shown as BluetoothNext, because the key prefix is cut off.
        tv.setText(HotkeyUtils.displayName(getItem(position).toString()));
        tv.setTextAppearance(context, R.style.VegaPreferenceTextMediumStyle);
        return tv;
    }
}
