/*
 * Dispatches a tap in the edit-actions dialog to the NamedAction at the same position in the list
 * the labels came from.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class ActionMenuClickListener implements DialogInterface.OnClickListener {
    final EditActionsMenuRunnable menu;
    final ArrayList items;

    ActionMenuClickListener(final EditActionsMenuRunnable menu, final ArrayList items) {
        this.menu = menu;
        this.items = items;
    }

    /**
     * item indexes items directly, so list order must match the label order.
     */
    public void onClick(DialogInterface dialog, int item) {
        ((NamedAction) items.get(item)).run();
    }
}
