/*
 * A named menu action that plays the station at a stored URL. Each run starts a new
 * StationLoadTask, because an AsyncTask instance can be executed only once.
 */
package unnamed;

import com.bridenex.gui.radio.SelectRadioActivity;

public class StationLoadAction extends NamedAction {

	final SelectRadioActivity activity;

	final String url;

	public StationLoadAction(SelectRadioActivity activity, String name, String url) {
		super(name);
		this.activity = activity;
		this.url = url;
	}

	public void run() {
		new StationLoadTask(this).execute();
	}
}
