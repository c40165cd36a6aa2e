/*
 * Menu entry in the edit-actions dialog that resets the button held in
 * CustomActionButtonsController.buttonView through the activity's shared controller.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

class ClearActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    ClearActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        MainActivity.getController().resetButton(CustomActionButtonsController.buttonView);
    }
}
