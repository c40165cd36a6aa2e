/*
 * Supplies the rows of the button-action chooser from ButtonActionsFull when fullList is true and
 * ButtonActionsBase otherwise. Items are the constant names, so position p maps to the p-th
 * declared constant. Each row is a fresh TextView showing the display form of that name.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridenex.R;

class DialogListAdapter extends BaseAdapter {

	final DialogListView owner;
	final boolean fullList;
	final Context context;

	DialogListAdapter(DialogListView owner, boolean fullList, Context context) {
		super();
		this.owner = owner;
		this.fullList = fullList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ( fullList
				? ButtonActionsFull.values().length
				: ButtonActionsBase.values().length );
	}

	@Override
	public Object getItem(int position) {
		return ( fullList
				? ButtonActionsFull.values()[position].toString()
				: ButtonActionsBase.values()[position].toString() );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		// Each row spans the full width and is ScreenUtils.ICON_SIZE tall.
		final AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				ScreenUtils.ICON_SIZE);
		final TextView rowText = ViewFactory.newTextView(context);
		rowText.setLayoutParams(lParams);
		rowText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		rowText.setPadding(10, 10, 10, 10);

		if (fullList)
			rowText.setText(HotkeyUtils.displayName(
					ButtonActionsFull.values()[position].toString())
					);
		else
			rowText.setText(HotkeyUtils.displayName(
					ButtonActionsBase.values()[position].toString())
					);

		// Applying the style last lets its text appearance replace the TextView's earlier
		// settings.
		rowText.setTextAppearance(context, R.style.VegaPreferenceTextMediumStyle);
		return rowText;
	}
}
