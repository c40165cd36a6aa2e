/*
 * Menu entry that leaves custom-buttons mode by calling MainActivity.disableCustomButtonsMode with
 * the menu's activity.
 */
package unnamed;

import com.bridenex.MainActivity;

class EditModeToggleItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    EditModeToggleItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        MainActivity.disableCustomButtonsMode(menu.activity);
    }
}
