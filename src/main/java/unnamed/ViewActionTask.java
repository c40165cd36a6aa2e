/*
 * Runs ActionProcessor.perform for a clicked bar button off the UI thread, passing the view and an
 * empty string.
 */
package unnamed;

import android.view.View;

import com.bridenex.actions.ActionProcessor;

class ViewActionTask implements Runnable {
    final PlaybackButtonsBar owner;
    final View view;

    ViewActionTask(PlaybackButtonsBar owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        ActionProcessor.perform(view, "");
    }
}
