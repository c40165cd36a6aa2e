package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

/**
 * Does nothing unless the long-clicked view is a PlaylistItemView. The rating applies to that row's
 * item.
 */
class RatingMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    RatingMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.anchorView instanceof PlaylistItemView) {
            PlaylistItem track = ((PlaylistItemView) menu.anchorView).getItem();
            menu.view.showRatingDialog(track, menu.position);
        }
    }
}
