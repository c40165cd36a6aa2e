/*
 * Posted task that selects a row so the target sits roughly mid-screen: e.g. with 10 children,
 * position 20 selects row 16 (20 - 5 + 1), while any position up to 5 selects row 0.
 */
package unnamed;

class ScrollToPositionRunnable implements Runnable {
    final PlaylistView view;
    final int position;

    ScrollToPositionRunnable(PlaylistView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        int n = view.getChildCount();
        int pos = position;

        if (n > 3) {
            pos = position - (n >> 1) + 1;
        }

        if (position <= (n >> 1)) {
            pos = 0;
        }

        if (pos < 0) {
            pos = 1;
        }

        view.setSelection(pos);
    }
}
