/*
 * Hides the title box with GONE, which also frees its layout space; scheduleHide posts this 667 ms
 * after each call.
 */
package unnamed;

import android.view.View;

class HideTimerRunnable implements Runnable {
    final VegaPlayerController controller;

    HideTimerRunnable(VegaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.getViews().getTitleBox().setVisibility(View.GONE);
    }
}
