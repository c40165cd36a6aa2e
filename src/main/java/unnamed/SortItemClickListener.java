/*
 * Routes a click in the sort list dialog to the NamedAction at the clicked index.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class SortItemClickListener implements DialogInterface.OnClickListener
{
	private final ArrayList<NamedAction> items;
	private final ShowSortMenuTask menu;

	SortItemClickListener(final ShowSortMenuTask menu, final ArrayList<NamedAction> menuItems)
	{
		this.menu = menu;
		this.items = menuItems;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Index 0 is manual sorting; index n, for n of 1 or more, is the SortMode value at
		// position n - 1.
		items.get(which).run();
	}
};
