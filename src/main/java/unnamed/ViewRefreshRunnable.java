/*
 * Runnable that hides the given music view's overlay and holds no other state.
 */
package unnamed;

class ViewRefreshRunnable implements Runnable {
    final VegaMusicView views;

    ViewRefreshRunnable(VegaMusicView views) {
        this.views = views;
    }

    @Override
    public void run() {
        this.views.hideOverlay();
    }
}
