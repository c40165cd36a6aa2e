/*
 * Searchable list of actions that owns the inflater and the cache of skin TextViews which its
 * ActionsListAdapter reads and fills; its search bar is pinned to the bottom of the container.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ActionsListView extends SearchableListView {

	Context context;
	LayoutInflater inflater;
	/**
	 * Action name to its List of skin TextViews, filled lazily by the adapter.
	 */
	Map itemViews;

	public ActionsListView(Context context) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		// Created before the adapter, since the adapter reads it while building rows.
		itemViews = new HashMap();

		this.setAdapter(new ActionsListAdapter(this, context, this));
	}

	@Override
	protected void attachSearchBar(LinearLayout searchBar) {
		final FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.BOTTOM;
		getContainer().addView(searchBar, lParams);
	}

}
