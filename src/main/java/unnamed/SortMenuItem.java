package unnamed;

/**
 * Opens the sort options, which are shown on the UI thread.
 */
class SortMenuItem extends NamedAction {
    final TrackListMenu menu;

    SortMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.showSortMenu();
    }
}
