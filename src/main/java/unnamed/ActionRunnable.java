/*
 * Wraps one view so that its plain click action, the empty-string variant, can run through the
 * action processor on another thread.
 */
package unnamed;

import android.view.View;

import com.bridenex.actions.ActionProcessor;

class ActionRunnable implements Runnable {
    final VegaPlayerController controller;
    final View view;

    ActionRunnable(VegaPlayerController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        ActionProcessor.perform(this.view, "");
    }
}
