/*
 * Menu entry that sets the selected button up again through the shared controller, using
 * CustomActionButtonsController.buttonView as the target.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

class DefaultIconActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    DefaultIconActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        MainActivity.getController().setupButton(CustomActionButtonsController.buttonView);
    }
}
