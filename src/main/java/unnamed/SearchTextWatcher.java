/*
 * Text watcher that passes the whole current text to the list adapter's filter on every change;
 * the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list's items by the search field's text as it is typed.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchableListView list;

	SearchTextWatcher(SearchableListView list) {
		this.list = list;
	}

	/**
	 * The list's adapter must be a FilterableListAdapter or this cast throws.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		((FilterableListAdapter) list.getAdapter()).filter(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
