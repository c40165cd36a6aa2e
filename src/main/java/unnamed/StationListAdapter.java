/*
 * StationAdapter with no extra behaviour. It keeps its own final reference to the same owning
 * layout.
 */
package unnamed;

import java.util.List;

class StationListAdapter extends StationAdapter {
	StationListAdapter(RadioListLayout radioListLayout, List stations) {
		super(radioListLayout, stations);
		owner = radioListLayout;
	}

	final RadioListLayout owner;
}
