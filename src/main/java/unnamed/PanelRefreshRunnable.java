/*
 * Calls showOverlayBriefly on the panel it was built with, on whatever thread executes it.
 */
package unnamed;

import com.bridenex.MainActivity;

public class PanelRefreshRunnable implements Runnable {
    final MainActivity activity;
    final VegaMusicView panel;

    public PanelRefreshRunnable(final MainActivity activity, final VegaMusicView panel) {
        this.activity = activity;
        this.panel = panel;
    }

    public void run() {
        this.panel.showOverlayBriefly();
    }
}
