/*
 * Routes a click in the context menu list dialog to the NamedAction at the clicked index.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class MenuItemClickListener implements DialogInterface.OnClickListener
{
	private final ArrayList<NamedAction> items;
	private final ContextMenuBuilder menu;

	MenuItemClickListener(final ContextMenuBuilder menu, final ArrayList<NamedAction> menuItems)
	{
		this.menu = menu;
		this.items = menuItems;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// which indexes the list built by ContextMenuBuilder, whose names array was filled in the
		// same order.
		items.get(which).run();
	}
}
