/*
 * A named menu action that deletes the station at the activity's selected position, then rebuilds
 * the list. The position must be a valid index in the station list.
 */
package unnamed;

import com.bridenex.gui.radio.SelectRadioActivity;

public class RemoveStationAction extends NamedAction {

	final SelectRadioActivity activity;

	public RemoveStationAction(SelectRadioActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		SelectRadioActivity.getStations(activity).remove(SelectRadioActivity.getSelectedPosition());
		activity.refreshStations();
	}
}
