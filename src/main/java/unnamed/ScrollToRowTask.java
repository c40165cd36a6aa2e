/*
 * Scrolls the playlist so the given row sits near the middle of the visible rows, then refreshes
 * the adapter.
 */
package unnamed;

class ScrollToRowTask implements Runnable
{
	private final PlaylistFragment fragment;
	private final int row;

	ScrollToRowTask(final PlaylistFragment fragment, final int row)
	{
		this.fragment = fragment;
		this.row = row;
	}

	public void run()
	{
		final int childViewsCount = fragment.getListView().getChildCount();
		int position = row;
		// Worked example: with 10 visible children and row 20, the result is 20 - 5 + 1 = 16. With
		// 3 or fewer children, the row is used unchanged.
		if (childViewsCount > 3)
		{
			position = row - (childViewsCount >> 1) + 1;
		}
		// Rows within the first half-screen select the top. With 10 children, rows up to 5 and -1
		// from selectRow all give 0.
		if (row <= childViewsCount >> 1)
		{
			position = 0;
		}

		if (position < 0)
		{
			position = 1;
		}

		fragment.setSelection(position);
		fragment.adapter.notifyDataSetChanged();
	}
}
