/*
 * Track menu entry that asks the list view to add the long-pressed row's track to another
 * playlist.
 */
package unnamed;

class AddToPlaylistMenuItem extends NamedAction {
    final TrackListMenu menu;

    AddToPlaylistMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.addToAnotherPlaylist(menu.position);
    }
}
