/*
 * On click, removes the selected preference's action and rebuilds the screen at once when
 * Options.skipDeleteControlConfirmation is set; otherwise shows dialog 1 through the controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.components.options.Options;
import com.bridenex.gui.options.actionoptions.ActionsController;

public class DeleteActionListener implements DialogInterface.OnClickListener {

    public DeleteActionListener(ActionsController actionsController) {
        controller = actionsController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Options.skipDeleteControlConfirmation) {
            ActionBindings.removeAction(ActionsController.selectedPreference.getKey());
            ActionsController.rebuildScreen(controller);
            return;
        }
        // removeDialog discards the cached instance, so showDialog builds dialog 1 afresh.
        controller.removeDialog(1);
        controller.showDialog(1);
    }

    final ActionsController controller;
}
