/*
 * Menu entry that selects the single-click slot by setting selectedTitle to an empty string, then
 * opens the custom buttons screen.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

class SingleClickActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    SingleClickActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        CustomActionButtonsController.selectedTitle = "";
        MainActivity.instance.openCustomButtons();
    }
}
