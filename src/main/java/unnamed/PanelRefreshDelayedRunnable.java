/*
 * Briefly shows the given panel's overlay each time it runs, on whatever thread executes it.
 */
package unnamed;

import com.bridenex.MainActivity;

public class PanelRefreshDelayedRunnable implements Runnable {
    final MainActivity activity;
    final VegaMusicView panel;

    public PanelRefreshDelayedRunnable(final MainActivity activity, final VegaMusicView panel) {
        this.activity = activity;
        this.panel = panel;
    }

    public void run() {
        this.panel.showOverlayBriefly();
    }
}
