/*
 * A list adapter over the owner's tabs list, read live on every call, so the rows follow the
 * current order with no copy to keep in step.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the tab rows of a MediaLibraryTabsList in their current order; each row is its own view.
 */
class TabsAdapter extends BaseAdapter {
	final MediaLibraryTabsList owner;

	TabsAdapter(MediaLibraryTabsList owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.tabs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the tab object itself, the same one that getView shows.
		return owner.tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's current position, so it changes when a tab is moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because each tab is already its own view; recycling would show
		// one tab's view in another tab's row.
		return (View) owner.tabs.get(position);
	}
}
