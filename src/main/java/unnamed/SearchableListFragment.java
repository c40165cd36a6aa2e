/*
 * Subclasses supply the adapter through createAdapter and the query through createQuery. Loader 0
 * starts once the activity exists, and each cursor it delivers is swapped into the adapter. The
 * search view in the options menu reports text changes; these are turned into the filter, empty
 * becoming null, and only a real change restarts the loader. createQuery is called anew on each
 * restart, so it can read getFilter when it builds the selection.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bridenex.R;

/**
 * A cursor list loaded in the background from the query of createQuery(), with a search field
 * in the action bar whose text is the filter the query may use. A new filter reloads the list.
 */
public abstract class SearchableListFragment extends BaseAdapterListFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {
	/**
	 * Menu id of the search item added in onPrepareOptionsMenu.
	 */
	private static final int SEARCH_ITEM_ID = 1000;
	private String filter;

	protected abstract ListSetup createAdapter();

	protected abstract QueryParams createQuery();

	@Override
	protected ListSetup getAdapterParams() {
		return createAdapter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same id 0 is passed to restartLoader, so a restart replaces this loader rather than
		// adding one.
		getLoaderManager().initLoader(0, null, this);
	}

	/** The text typed in the search field, or null when it is empty. */
	public String getFilter() {
		return this.filter;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.add(Menu.NONE, SEARCH_ITEM_ID, Menu.NONE, R.string.SEARCH);
		item.setIcon(android.R.drawable.ic_menu_search);
		SearchView searchView = new SearchView(getActivity());
		searchView.setOnQueryTextListener(this);
		MenuItemCompat.setActionView(item, searchView);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// With a filter active, the search view is expanded and refilled, so a rebuilt menu still
		// shows the text the list is filtered by; false means no submit callback.
		if (this.filter != null) {
			MenuItemCompat.expandActionView(item);
			searchView.setQuery(this.filter, false);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// An empty field becomes null, e.g. clearing "ab" goes back to null and reloads the
		// unfiltered list.
		String newFilter = TextUtils.isEmpty(newText) ? null : newText;
		// TextUtils.equals treats two nulls as equal, so repeated empty-text callbacks cause no
		// reload.
		if (!TextUtils.equals(newFilter, this.filter)) {
			this.filter = newFilter;
			getLoaderManager().restartLoader(0, null, this);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting is handled like typing, so it reloads only if the text differs from the
		// filter.
		return onQueryTextChange(query);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		QueryParams query = createQuery();
		return new CursorLoader(getActivity(), query.uri, query.projection, query.selection, query.selectionArgs, query.sortOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		getAdapter().swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor when the loader resets, so the adapter stops reading a cursor the
		// loader is about to close.
		getAdapter().swapCursor(null);
	}
}
