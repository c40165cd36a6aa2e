package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * {@link ViewProvider} implementation that searches views in the given {@link FragmentActivity}.
 */
public class ActivityViewFinder implements ViewProvider {

    /**
     * Views are looked up in this activity on every call; nothing is cached.
     */
    final FragmentActivity activity;

    public ActivityViewFinder(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int id) {
        return activity.findViewById(id);
    }
}
