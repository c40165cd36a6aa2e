package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionContainer$ActionEditTags;
import com.bridenex.playback.idl.PlaylistItem;

/**
 * The track id comes from the anchored row's item, not from the menu position. The anchor is cast
 * to PlaylistItemView.
 */
class EditTagsMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    EditTagsMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        PlaylistItemView itemView = (PlaylistItemView) menu.anchorView;
        PlaylistItem item = itemView.getItem();
        new ActionContainer$ActionEditTags(item.trackId).execute(MainActivity.getController());
    }
}
