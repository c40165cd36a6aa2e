package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionContainer.ActionEditTags;
import com.bridenex.playback.idl.PlaylistItem;

/**
 * The track id comes from the anchored row's item, not from the menu position. The anchor is cast
 * to PlaylistItemRow.
 */
class EditTagsMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    EditTagsMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        PlaylistItemRow itemView = (PlaylistItemRow) menu.anchorView;
        PlaylistItem item = itemView.getItem();
        new ActionEditTags(item.trackId).execute(MainActivity.getController());
    }
}
