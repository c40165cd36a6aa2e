/*
 * Forwards AdapterView item clicks to the owning ListFragment's onListItemClick, casting the
 * parent to ListView, so it belongs on a ListView.
 */
package unnamed;

import android.support.v4.app.ListFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListFragment owner;
	ListItemClickListener(ListFragment f) { this.owner = f; }
	@Override public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onListItemClick((ListView)parent, view, position, id);
	}
}
