/*
 * Runs the action chosen in a list dialog. The dialog's item index picks a NamedAction from the
 * given list, so the list must hold NamedAction objects in the same order as the dialog items.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.radio.SelectRadioActivity;

import java.util.List;

public class ActionListClickListener implements DialogInterface.OnClickListener {

	final SelectRadioActivity activity;

	final List items;

	public ActionListClickListener(SelectRadioActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		((NamedAction) items.get(i)).run();
	}
}
