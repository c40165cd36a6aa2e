/*
 * Maps the dialog's tapped index straight into the item list; it lines up because
 * showPlaylistChooser builds the labels from that list in order.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class PlaylistChoiceListener implements DialogInterface.OnClickListener {
    final AddToPlaylistHelper owner;
    final ArrayList items;

    PlaylistChoiceListener(AddToPlaylistHelper owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((NamedAction) items.get(which)).run();
    }
}
