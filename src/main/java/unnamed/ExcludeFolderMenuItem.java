/*
 * Track menu entry that removes tracks whose files lie in the pressed track's folder, through the
 * list view.
 */
package unnamed;

class ExcludeFolderMenuItem extends NamedAction {
    final TrackListMenu menu;

    ExcludeFolderMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.excludeFolder(menu.position);
    }
}
