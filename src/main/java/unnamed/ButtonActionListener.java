/*
 * Applies a confirmed choice to the preference held in ActionsController.selectedPreference. A
 * skin button key is bound through ActionBindings, with assignAction when its skin matches the
 * current skin and bindAction otherwise, and the action names are then reloaded. Any other key has
 * its action removed. The actions screen is rebuilt afterwards in every case.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.options.actionoptions.ActionsController;

public class ButtonActionListener implements DialogInterface.OnClickListener {

    public ButtonActionListener(ActionsController actionsController) {
        controller = actionsController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skin button keys have the form "<skin> <button>"
        if ((ActionsController.selectedPreference.getKey().contains("button")) && (!ActionsController.selectedPreference.getKey().startsWith("button"))) {
            String[] buttonSet = ActionsController.selectedPreference.getKey().split(" ");
            // Only keys with exactly one space are handled; a skin button key with more parts
            // falls through to the rebuild without any binding change.
            if (buttonSet != null && buttonSet.length == 2) {
                String skinName = ActionsController.selectedPreference.getKey().split(" ")[0];
                String buttonId = ActionsController.selectedPreference.getKey().split(" ")[1];
                if (skinName.toLowerCase().equals(SkinRegistry.getCurrentSkin().toLowerCase())) {
                    ActionBindings.assignAction(buttonId, skinName);
                } else {
                    ActionBindings.bindAction(buttonId, skinName);
                }
                ActionsController.reloadActionNames(controller);
            }
        } else {
            ActionBindings.removeAction(ActionsController.selectedPreference.getKey());
        }
        ActionsController.rebuildScreen(controller);
    }

    final ActionsController controller;
}
