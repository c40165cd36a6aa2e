package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

/**
 * Does nothing unless the anchor is a PlaylistItemRow. The rescan uses that row's item.
 */
class RescanTagsMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    RescanTagsMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.anchorView instanceof PlaylistItemRow) {
            PlaylistItem track = ((PlaylistItemRow) menu.anchorView).getItem();
            menu.view.rescanTags(track);
        }
    }
}
