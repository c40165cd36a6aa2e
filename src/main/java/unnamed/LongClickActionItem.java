/*
 * Menu entry that sets the shared selectedTitle to "Long" for the long-click slot before opening
 * the custom buttons screen.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

class LongClickActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    LongClickActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        CustomActionButtonsController.selectedTitle = "Long";
        MainActivity.instance.openCustomButtons();
    }
}
