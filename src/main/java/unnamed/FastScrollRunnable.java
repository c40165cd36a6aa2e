/*
 * Posted task that applies the fast-scroll setting chosen by setModel on the list's UI thread.
 */
package unnamed;

class FastScrollRunnable implements Runnable {
    final PlaylistView view;
    final boolean enabled;

    FastScrollRunnable(PlaylistView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        view.setFastScrollEnabled(enabled);
    }
}
