/*
 * On a row tap, stores the position in the controller, then either reports a lock-screen action at
 * once with an empty choice or shows the action-picking dialog. The index is stored before the
 * check, which is given only the controller.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bridenex.gui.options.buttonsconfiguration.ButtonsConfigurationController;

public class ButtonsConfigClickListener implements AdapterView.OnItemClickListener {

	final ButtonsConfigurationController controller;

	public ButtonsConfigClickListener(ButtonsConfigurationController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ButtonsConfigurationController.setClickIndex(controller, position);
		if (ButtonsConfigurationController.isLockScreenActionSelected(controller))
			controller.onActionChosen("", false);
		else
			AppUtils.showDialogSafely(controller.dialogListView.getDialog());
	}
}
