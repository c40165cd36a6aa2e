/*
 * Dialog click handler for the track menu: the clicked index picks the action at the same index in
 * the list that TrackListMenu built, and that action runs, so the list must match the dialog's
 * names array in order.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class MenuClickListener implements DialogInterface.OnClickListener {
    final TrackListMenu menu;
    final ArrayList items;

    MenuClickListener(TrackListMenu menu, ArrayList items) {
        this.menu = menu;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NamedAction action = (NamedAction) items.get(which);
        action.run();
    }
}
