/*
 * Tells the fragment's list view that it is itself a focusable view that has become available.
 */
package unnamed;

import android.support.v4.app.ListFragment;

final class FocusAvailableTask implements Runnable {
    final ListFragment fragment;
    FocusAvailableTask(ListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.getListView().focusableViewAvailable(fragment.getListView());
    }
}
