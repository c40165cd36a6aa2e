/*
 * A ViewProvider that looks up child views by id inside a support Fragment's view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentViewFinder implements ViewProvider {
    final Fragment fragment;

    public FragmentViewFinder(Fragment fragment1) {
        fragment = fragment1;
    }

    public View getView(int i) {
        // Throws until the fragment's view exists, so getView must be called only after that view
        // is created.
        if (fragment.mView == null)
            throw new IllegalStateException(
                    "Fragment does not have a view");

        return fragment.mView.findViewById(i);

    }
}
