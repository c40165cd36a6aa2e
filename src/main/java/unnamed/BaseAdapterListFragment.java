/*
 * Wraps a ListFragment around a ViewTextAdapter built from the ListSetup that each subclass
 * supplies, and routes menu selections to an ActivityHelper. Before any cell text is shown, it
 * replaces empty text with "<unknown>" and passes the result through MediaUtils2.decodeCharset.
 */
package unnamed;

import android.support.v4.app.ListFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

public abstract class BaseAdapterListFragment extends ListFragment  {
	public static final String UNKNOWN = "<unknown>";
	private ActivityHelper actions;
	private ViewTextAdapter adapter;
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// getAdapterParams is first called here, once the activity exists, so a subclass must be
		// able to supply its layout, cursor and column mapping by this point.
		ListSetup adapterParams = this.getAdapterParams();
		this.adapter = new ViewTextAdapter(this, this.getActivity(), adapterParams.getLayoutId(), adapterParams.getCursor(),
				adapterParams.getFrom(), adapterParams.getTo(), adapterParams.getFlags());
		this.setListAdapter(this.adapter);
		// actions is only assigned here, so onOptionsItemSelected depends on onActivityCreated
		// having run.
		this.actions = new ActivityHelper(this.getActivity());
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		return this.actions.handleMenuItem(item.getItemId());
	}
	
	public String beforeSetViewText(TextView view, String originalText) {
		String text = originalText;
		// Both null and "" become "<unknown>" before decoding, so decodeCharset never receives an
		// empty value.
		text = TextUtils.isEmpty(text) ? "<unknown>" : text;
		text = MediaUtils2.decodeCharset(text);
		return text;
	}
	
	protected abstract ListSetup getAdapterParams();
	
	public ViewTextAdapter getAdapter() {
		return this.adapter;
	}
}
