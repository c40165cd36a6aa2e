/*
 * Cancel handler for the edit-actions dialog; cancelling runs no action.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final EditActionsMenuRunnable menu;

    NoOpCancelListener(final EditActionsMenuRunnable menu) {
        this.menu = menu;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
