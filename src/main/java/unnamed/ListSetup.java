/*
 * Immutable holder of an adapter's setup. The arrays are stored as passed, not copied, and from[i]
 * names the column that fills the view with id to[i], so the two arrays must line up index by
 * index.
 */
package unnamed;

import android.database.Cursor;

/**
 * What a cursor list adapter is built from: row layout, cursor, columns and the views they fill.
 */
public class ListSetup {
	private final int layoutId;
	private final Cursor cursor;
	private final String[] from;
	private final int[] to;
	private final int flags;

	public ListSetup(int layoutId, Cursor cursor, String[] from, int[] to, int flags) {
		this.layoutId = layoutId;
		this.cursor = cursor;
		this.from = from;
		this.to = to;
		this.flags = flags;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public String[] getFrom() {
		return from;
	}

	public int[] getTo() {
		return to;
	}

	public int getFlags() {
		return flags;
	}
}
