/*
 * Resolves the action's URL to a stream URL on a worker thread and keeps it in a field for
 * onPostExecute. On the main thread a non-null result is played and the main screen opens.
 * Otherwise an error dialog is shown.
 */
package unnamed;

import android.os.AsyncTask;

import com.bridenex.R;
import com.bridenex.gui.radio.SelectRadioActivity;

class StationLoadTask extends AsyncTask {

	StationLoadTask(StationLoadAction action) {

		this.action = action;
	}

	final StationLoadAction action;

	String result;

	@Override
	protected Object doInBackground(Object... objects) {
		result = SelectRadioActivity.resolveStreamUrlFor(action.activity, action.url);
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (result != null) {
			SelectRadioActivity.playStationFor(action.activity, result);
			SelectRadioActivity.openMainScreenFor(action.activity);
		} else {
			AppUtils.showDialogSafely(ToastDialogs.createErrorDialog(action.activity, action.activity.getString(R.string.MSG_ENTER_URL)));
		}
	}


}
