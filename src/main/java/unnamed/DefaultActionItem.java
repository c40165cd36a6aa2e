/*
 * Restores the default action of the button under edit, keyed by the button view's tag, and saves
 * the choice.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

class DefaultActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    DefaultActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        // Without a selected button or a tag there is no key, so nothing changes.
        if (CustomActionButtonsController.buttonView == null || CustomActionButtonsController.buttonView.getTag() == null)
            return;
        final String skinTag = CustomActionButtonsController.buttonView.getTag().toString();
        // When no default is registered the class is null; it is still put in the map and saved
        // with a null name.
        final Class actionClass = (Class) ActionProcessor.buttonActions.get(skinTag);
        ActionProcessor.actions.put(skinTag, actionClass);
        ActionProcessor.saveAction(skinTag, actionClass == null ? null : Action.getName(actionClass));
        // The button is reset before any text is bound, and text is bound only when a default
        // class exists.
        MainActivity.getController().resetButton(CustomActionButtonsController.buttonView);
        if (actionClass != null) {
            MainActivity.getController().bindButtonText(CustomActionButtonsController.buttonView, actionClass.toString());
        }
    }
}
