package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

/**
 * Does nothing unless the anchor is a PlaylistItemView. The rescan uses that row's item.
 */
class RescanTagsMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    RescanTagsMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.anchorView instanceof PlaylistItemView) {
            PlaylistItem track = ((PlaylistItemView) menu.anchorView).getItem();
            menu.view.rescanTags(track);
        }
    }
}
