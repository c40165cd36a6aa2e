/*
 * Builds and shows the sort dialog. Manual sorting comes first, followed by one entry per SortMode
 * value in values() order. The names array follows the action list order, so SortItemClickListener
 * can run the action at the clicked index.
 */
package unnamed;

import com.bridenex.R;

import java.util.ArrayList;

class ShowSortMenuTask implements Runnable
{
	final PlaylistFragment fragment;

	ShowSortMenuTask(final PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	public void run()
	{
		final ArrayList<NamedAction> menuItems = new ArrayList<NamedAction>();

		menuItems.add(new ManualSortMenuItem(this, fragment.appContext.getString(R.string.MANUAL_SORTING)));

		for (NamedComparator sortOrder : SortMode.values())
		{
			// Each entry's label comes from the comparator's own getName for the application
			// context.
			menuItems.add(new SortFieldMenuItem(this, sortOrder.getName(fragment.appContext), sortOrder));
		}

		final String[] menuItemsArray = new String[menuItems.size()];
		int i = 0;
		for (NamedAction itemAction : menuItems)
		{
			menuItemsArray[i++] = itemAction.name;
		}

		AppUtils.showDialogSafely(ToastDialogs.createListDialog(fragment.activity,
				fragment.appContext.getString(R.string.SORT), menuItemsArray, new SortItemClickListener(this,
						menuItems)));
	}
}
