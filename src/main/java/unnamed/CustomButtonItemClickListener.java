/*
 * Handles a pick from the action list. It reads the chosen entry's text from the controller's list
 * adapter and trims it. It passes that text and the clicked index to MainActivity's controller for
 * the static CustomActionButtonsController.buttonView, then finishes the controller.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bridenex.MainActivity;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;

public class CustomButtonItemClickListener implements AdapterView.OnItemClickListener {
    final CustomActionButtonsController controller;

    public CustomButtonItemClickListener(CustomActionButtonsController activity) {
        this.controller = activity;
    }

    @Override
    public void onItemClick(AdapterView a, View v, int buttonIndex, long id) {
        Object o = CustomActionButtonsController.getActionsList(controller).getAdapter().getItem(buttonIndex);
        String keyName = o.toString().trim();

        if (keyName != null) {
            MainActivity.getController().setButtonAction(CustomActionButtonsController.buttonView, buttonIndex, keyName);
        }
        controller.finish();
    }
}
