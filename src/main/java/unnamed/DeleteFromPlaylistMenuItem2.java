/*
 * Track menu entry that asks the list view to remove the pressed row's track from the shown
 * playlist.
 */
package unnamed;

class DeleteFromPlaylistMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    DeleteFromPlaylistMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.deleteFromPlaylist(menu.position);
    }
}
