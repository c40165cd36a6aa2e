/*
 * Runs the long-press variant of a view's action through the action processor, keyed by the "Long"
 * string, on a thread started by onLongClick.
 */
package unnamed;

import android.view.View;

import com.bridenex.actions.ActionProcessor;

class LongClickActionRunnable implements Runnable {
    final VegaPlayerController controller;
    final View view;

    LongClickActionRunnable(VegaPlayerController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        ActionProcessor.perform(this.view, "Long");
    }
}
