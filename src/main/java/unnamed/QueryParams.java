/*
 * Holder of the five arguments of a content query, read field by field by
 * SearchableListFragment.onCreateLoader to build a CursorLoader; the arrays are kept as passed.
 */
package unnamed;

import android.net.Uri;

/**
 * The parts of a content query: uri, projection, selection with its arguments, and sort order.
 */
public class QueryParams {
	final Uri uri;
	final String[] projection;
	final String selection;
	final String[] selectionArgs;
	final String sortOrder;

	public QueryParams(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.sortOrder = sortOrder;
	}
}
