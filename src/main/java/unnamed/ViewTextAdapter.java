/*
 * SimpleCursorAdapter that passes every cell's text through its owning fragment's
 * beforeSetViewText before the text is set.
 */
package unnamed;

import android.support.v4.widget.SimpleCursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

public class ViewTextAdapter extends SimpleCursorAdapter {
	final BaseAdapterListFragment owner;

	ViewTextAdapter(BaseAdapterListFragment owner, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.owner = owner;
	}
	
	public void setViewText(TextView v, String text) {
		text = this.owner.beforeSetViewText(v, text);
		// A null result from the owner leaves the TextView unchanged instead of setting it.
		if (text != null) {
			super.setViewText(v, text);
		}
	}
}
