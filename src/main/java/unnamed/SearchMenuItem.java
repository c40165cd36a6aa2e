/*
 * Track menu entry that opens the list's search bar only when the list has no search field yet.
 */
package unnamed;

class SearchMenuItem extends NamedAction {
    final TrackListMenu menu;

    SearchMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.view.getSearchField() == null) {
            menu.view.showSearch();
        }
    }
}
