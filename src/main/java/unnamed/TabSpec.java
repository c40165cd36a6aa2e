/*
 * Describes one tab: its position, the fragment class it shows, a tag, and an inflated tab view
 * with a label and an optional icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class TabSpec {
    public int position;
    public Class fragmentClass;
    public String tag;
    public View view;

    public TabSpec(int position, Class fragmentClass, String name, String id, Drawable drawable, Context context, Object callback) {
        // The third argument becomes the tag and the fourth becomes the label text, while
        // position, class, icon and context pass through as given.
        this(position, fragmentClass, name, id, drawable, context);
    }

    private TabSpec(int position, Class fragmentClass, String tag, String name, Drawable icon, Context context) {
        this.position = position;
        this.fragmentClass = fragmentClass;
        this.tag = tag;
        // The view is inflated during construction, so the Context must be able to inflate
        // layouts.
        view = createTabView(name, icon, context);
    }

    public View createTabView(String name, Drawable icon, Context context) {

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_layout, null);

        TextView text = (TextView) view.findViewById(R.id.tabText);
        text.setText(name);
        // With no icon, the icon view keeps whatever the layout defines.
        if (icon != null) {
            ImageView image = (ImageView) view.findViewById(R.id.tabIcon);
            image.setImageDrawable(icon);
        }

        return view;
    }

}
