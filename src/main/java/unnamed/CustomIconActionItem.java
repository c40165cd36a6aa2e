/*
 * Menu entry that opens the activity's file chooser, reached through the owning menu's activity.
 */
package unnamed;

class CustomIconActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    CustomIconActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        this.menu.activity.openFileChooser();
    }
}
