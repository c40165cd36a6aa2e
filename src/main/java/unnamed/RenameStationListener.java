/*
 * Confirms the rename dialog. The station's name is set to the edit field's current text, taken as
 * typed, including an empty string. The activity then refreshes the list so the new name shows.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bridenex.gui.radio.RadioStation;
import com.bridenex.gui.radio.SelectRadioActivity;

public class RenameStationListener implements DialogInterface.OnClickListener {

	public RenameStationListener(SelectRadioActivity activity, RadioStation selectedStation, EditText nameInput) {
		this.activity = activity;
		this.station = selectedStation;
		this.nameInput = nameInput;
	}

	final SelectRadioActivity activity;

	final RadioStation station;

	final EditText nameInput;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		station.setName(nameInput.getText().toString());
		activity.refreshStations();
	}

}
