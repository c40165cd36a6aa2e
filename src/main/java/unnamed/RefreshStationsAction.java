/*
 * A named menu action whose run opens the activity's rename dialog for the selected station.
 * ActionListClickListener runs it when its row is chosen.
 */
package unnamed;

import com.bridenex.gui.radio.SelectRadioActivity;

public class RefreshStationsAction extends NamedAction {
	public RefreshStationsAction(SelectRadioActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	final SelectRadioActivity activity;

	@Override
	public void run() {
		SelectRadioActivity.showRenameDialogFor(activity);
	}
}
