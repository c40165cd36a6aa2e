package unnamed;

/**
 * Posted to run later, after the list view is set up, so focus is offered only once it can take
 * it.
 */
final class FocusAvailableTask implements Runnable {
    final BaseListFragment fragment;
    FocusAvailableTask(BaseListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
    }
}
