/*
 * Opens the ActionsController screen for the tapped row, passing that row's action name, trimmed,
 * as EXTRA_SELECTED_ACTIONS.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bridenex.gui.options.actionoptions.ActionsController;
import com.bridenex.gui.options.actionslist.ActionsListController;

public class ActionsListClickListener implements AdapterView.OnItemClickListener {

	final ActionsListController controller;

	public ActionsListClickListener(ActionsListController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		final Intent i = new Intent(controller, ActionsController.class);
		// Reads through the adapter, so the name matches the row at that position as the list
		// currently shows it.
		final String selectedValue = controller.actionsList.getAdapter().getItem(position).toString().trim();

		i.putExtra(ActionsController.EXTRA_SELECTED_ACTIONS, selectedValue);
		controller.startActivity(i);
	}
}
