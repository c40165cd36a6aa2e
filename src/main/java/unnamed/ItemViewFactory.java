package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Used by {@link AbstractListAdapter} to create views for each of its items.
 */
public interface ItemViewFactory {

    /**
     * @return view for a given item in the list.
     */
    View createView(Context ctx, Object item);
}
