/*
 * Turns a click in the episode action dialog into running the NamedAction at the clicked position.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class ActionDialogClickListener implements DialogInterface.OnClickListener {
	
	private final EpisodeListFragment owner;

	private final ArrayList _actions;

	ActionDialogClickListener(EpisodeListFragment epListFragm, ArrayList actions) {
		owner = epListFragm;
		_actions = actions;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// which is the clicked row index; buildActionDialog fills the names array in the same
		// order as this list, so the index always lines up with its action.
		NamedAction action = (NamedAction)_actions.get(which);
		action.run();
	}
}
