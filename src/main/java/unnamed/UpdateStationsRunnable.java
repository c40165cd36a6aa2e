/*
 * Reapplies the activity's station list and selected position to the list layout. It does nothing
 * while the activity has no list layout yet. The selection is clamped by
 * RadioListLayout.refreshStations.
 */
package unnamed;

import com.bridenex.gui.radio.SelectRadioActivity;

public class UpdateStationsRunnable implements Runnable {

	final SelectRadioActivity activity;

	public UpdateStationsRunnable(SelectRadioActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (SelectRadioActivity.getAdapter(activity) != null)
			SelectRadioActivity.getAdapter(activity).refreshStations(SelectRadioActivity.getStations(activity), SelectRadioActivity.getSelectedPosition());
	}
}
