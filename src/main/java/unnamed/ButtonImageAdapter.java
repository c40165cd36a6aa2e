/*
 * Supplies the rows of a list of icon choices, each showing an icon from
 * ImagesForCustomButton.iconResIds beside the caption at the same position in
 * ImagesForCustomButton.items. The constructor refills that shared static items list from
 * iconNames, and all adapter methods read from it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.gui.customizablebuttons.ImagesForCustomButton;

import java.util.Arrays;
import java.util.LinkedList;

public class ButtonImageAdapter extends BaseAdapter {
    final ImagesForCustomButton button;

    /**
     * Replaces the static items list with a fresh copy of iconNames, so earlier contents are
     * dropped each time an adapter is built.
     */
    public ButtonImageAdapter(ImagesForCustomButton imagesForCustomButton) {
        this.button = imagesForCustomButton;
        ImagesForCustomButton.items = new LinkedList<String>();
        ImagesForCustomButton.items.addAll(Arrays.asList(ImagesForCustomButton.iconNames));
    }

    @Override
    public int getCount() {
        return ImagesForCustomButton.items.size();
    }

    @Override
    public Object getItem(int position) {
        return ImagesForCustomButton.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon is looked up by the same position as the caption, so iconResIds needs at least
        // as many entries as items. button serves as the Context for every new view, and a fresh
        // row is built on each call.
        String caption = (String) ImagesForCustomButton.items.get(position);

        TextView text = new TextView(button);
        text.setTextAppearance(button, android.R.style.TextAppearance_Medium);
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        text.setText(caption);
        text.setPadding(10, 0, 0, 0);

        ImageView icon = new ImageView(button);
        icon.setImageResource(ImagesForCustomButton.iconResIds[position]);

        LinearLayout rowContainer = new LinearLayout(button);
        rowContainer.setPadding(3, 3, 3, 3);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.addView(icon);
        rowContainer.addView(text);

        return rowContainer;
    }
}
