/*
 * Adds the station typed into the input box, then plays it. The typed text is resolved to a stream
 * URL on a worker thread. On the main thread the resolved URL is recorded, played and added to the
 * list, and the main screen opens; if nothing resolved, an error dialog appears.
 */
package unnamed;

import android.os.AsyncTask;

import com.bridenex.R;
import com.bridenex.gui.radio.RadioStation;
import com.bridenex.gui.radio.SelectRadioActivity;

public class AddStationTask2 extends AsyncTask {

	final SelectRadioActivity activity;

	public AddStationTask2(SelectRadioActivity activity) {
		this.activity = activity;
	}

	String url;

	/**
	 * The resolved URL is kept in a field because this task's result is always null. AsyncTask
	 * runs onPostExecute after doInBackground finishes, so the field is set by the time it is
	 * read.
	 */
	@Override
	protected Object doInBackground(Object... objects) {
		url = SelectRadioActivity.resolveStreamUrlFor(activity, SelectRadioActivity.getAdapter(activity).getInputText());
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (url != null) {
			SelectRadioActivity.getAdapter(activity).getNameInput().addEntry(url);
			SelectRadioActivity.playStationFor(activity, url);
			// The new station is named "Unknown Station" until the user renames it.
			SelectRadioActivity.getStations(activity).add(new RadioStation(url, "Unknown Station"));
			activity.refreshStations();
			SelectRadioActivity.openMainScreenFor(activity);
		} else {
			AppUtils.showDialogSafely(ToastDialogs.createErrorDialog(activity, activity.getString(R.string.MSG_ENTER_URL)));
		}
	}
}
