/*
 * Resolves a known station URL to a stream URL on a worker thread, then plays it and opens the
 * main screen on the main thread. It works like AddStationTask2, except it does not add the
 * station to the list or the input history. A null result shows an error dialog.
 */
package unnamed;

import android.os.AsyncTask;

import com.bridenex.R;
import com.bridenex.gui.radio.SelectRadioActivity;

public class ResolveStationTask2 extends AsyncTask {

	public ResolveStationTask2(SelectRadioActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	String result;
	final SelectRadioActivity activity;
	final String url;

	protected Object doInBackground(Object... objects) {
		result = SelectRadioActivity.resolveStreamUrlFor(activity, url);
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (result != null) {
			SelectRadioActivity.playStationFor(activity, result);
			SelectRadioActivity.openMainScreenFor(activity);
		} else {
			AppUtils.showDialogSafely(ToastDialogs.createErrorDialog(activity, activity.getString(R.string.MSG_ENTER_URL)));
		}
	}
}
