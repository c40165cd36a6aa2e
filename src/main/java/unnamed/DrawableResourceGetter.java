/*
 * Resolves image names in help HTML to drawables of this package. The name is looked up as a
 * drawable resource id and every result is sized to 32x32 px. A name with no match gives id 0,
 * which getDrawable rejects with an exception.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bridenex.gui.about.StartHelpActivity;

/**
 * Image getter for the help text.
 */
public class DrawableResourceGetter implements Html.ImageGetter {

    final StartHelpActivity activity;

    public DrawableResourceGetter(StartHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String s) {
        int id = activity.getResources().getIdentifier(s, "drawable", activity.getPackageName());
        Drawable drawable = StartHelpActivity.getContext(activity).getResources().getDrawable(id);
        drawable.setBounds(0, 0, 32, 32);
        return drawable;
    }
}
