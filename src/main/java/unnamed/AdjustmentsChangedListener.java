/*
 * When the dialog's positive button is pressed, refreshes the options session, calls onTick on the
 * main activity's controller when there is one, and confirms with a short toast; other buttons do
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.gui.options.OptionsController;

public class AdjustmentsChangedListener implements DialogInterface.OnClickListener {

    public AdjustmentsChangedListener(OptionsController optionscontroller) {
        controller = optionscontroller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (i == -1) {
            OptionsController.refreshSession(controller);
            if (MainActivity.getController() != null) {
                MainActivity.getController().onTick();
            }
            Toast.makeText(controller.getBaseContext(), R.string.ADJUSTMENTS_CHANGED, 0).show();
        }
    }

    final OptionsController controller;
}
