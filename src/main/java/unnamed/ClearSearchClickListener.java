/*
 * Click handler that clears its list view's search and then hides the soft keyboard for that
 * list's window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearSearchClickListener implements View.OnClickListener {
	final SearchableListView list;

	ClearSearchClickListener(SearchableListView listView) {
		this.list = listView;
	}

	@Override
	public void onClick(View v) {
		list.clearSearch();
		InputMethodManager imm = (InputMethodManager) list.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
	}
}
