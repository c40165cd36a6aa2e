/*
 * Array adapter over TrackNode items that draws each row as a CheckedTextView. The check box
 * appears only while showCheckboxes is on. Every change to the checks goes through checksChanged,
 * which recounts the checked rows, redraws and then runs the callback given by the caller.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Rows of file browser nodes with their icons and, in selection mode, check boxes. A node's
 * check is its checked flag (setChecked/isChecked).
 */
class CheckableItemAdapter extends ArrayAdapter {
	/** True while at least one row is checked. */
	boolean allChecked;
	private final Runnable onChecksChanged;
	/**
	 * Resource id of the theme's multiple-choice indicator, looked up once in the constructor.
	 */
	private final int checkMark;
	private boolean showCheckboxes;

	CheckableItemAdapter(Context context, ArrayList items, InvalidateOptionsCallback onChecksChanged, boolean showCheckboxes) {
		super(context, android.R.layout.simple_list_item_multiple_choice, items);
		this.onChecksChanged = onChecksChanged;
		this.showCheckboxes = showCheckboxes;
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);
		this.checkMark = value.resourceId;
		// Counted before any redraw, so allChecked is right from the start.
		this.allChecked = countChecked() > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		TrackNode item = (TrackNode) getItem(position);
		// The node's getDepth value is passed as the resource id of the row's left drawable, and 0
		// means no drawable.
		view.setCompoundDrawablesWithIntrinsicBounds(item.getDepth(), 0, 0, 0);
		view.setCheckMarkDrawable(this.showCheckboxes ? ContextCompat.getDrawable(getContext(), this.checkMark) : null);
		// With check boxes hidden, the row shows as unchecked, whatever the node's flag says.
		view.setChecked(this.showCheckboxes && item.isChecked());
		return view;
	}

	void toggleItem(TrackNode item) {
		// Only the node's refresh is called here; the adapter changes no flag itself, and then
		// recounts and redraws.
		item.refresh();
		checksChanged();
	}

	void selectAll() {
		setAll(true);
	}

	void deselectAll() {
		setAll(false);
	}

	private void setAll(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			((TrackNode) getItem(i)).setChecked(checked);
		}
		// All flags are set first, followed by one recount and redraw.
		checksChanged();
	}

	void setShowCheckboxes(boolean show) {
		this.showCheckboxes = show;
		checksChanged();
	}

	private int countChecked() {
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			if (((TrackNode) getItem(i)).isChecked()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void notifyDataSetChanged() {
		// Recounts before the super call, so allChecked is current both when the rows redraw and
		// when the callback runs.
		this.allChecked = countChecked() > 0;
		super.notifyDataSetChanged();
	}

	private void checksChanged() {
		notifyDataSetChanged();
		// Runs after notifyDataSetChanged, so the callback sees the new allChecked.
		this.onChecksChanged.run();
	}
}
