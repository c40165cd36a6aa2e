/*
 * Builds and shows the long-press context dialog for one playlist row. It walks
 * MenuConfig.menuItems in order, keeps only the checked SelectableItems, and maps each known title
 * key to a NamedAction bound to this builder. It then shows the actions' names in a list dialog.
 * Every action reads the fragment, anchor view and position fields back from this object when
 * clicked, so these fields must stay valid until the dialog closes.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.playback.idl.PlaylistItem;

import java.util.ArrayList;
import java.util.LinkedList;

class ContextMenuBuilder implements Runnable
{
	/**
	 * Read by every menu action to reach the adapter, contexts and row operations of the fragment.
	 */
	final PlaylistFragment fragment;
	/**
	 * The pressed row view; some actions cast it to PlaylistItemView to get the row's item.
	 */
	final View anchor;
	/**
	 * Raw list position passed to onItemLongClick; each action decides itself whether to map it
	 * through adapter.findPosition.
	 */
	final int position;

	ContextMenuBuilder(final PlaylistFragment fragment, final View anchor, final int position)
	{
		this.fragment = fragment;
		this.anchor = anchor;
		this.position = position;
	}

	public void run()
	{
		final ArrayList<NamedAction> menuItems = new ArrayList<NamedAction>();
		Log.v("ASTROPLAYER", "PlaylistFragment: preparing context dialog onUiThread");
		// The cast assumes MenuConfig.menuItems holds a LinkedList of EnablableItem; menu order
		// follows that list's order.
		for (EnablableItem item : (LinkedList<EnablableItem>) MenuConfig.menuItems)
		{
			// Unchecked or non-selectable entries are left out, so a user-disabled option never
			// appears.
			if (!(item instanceof SelectableItem && ((SelectableItem) item).checked))
			{
				continue;
			}

			final SelectableItem selItem = (SelectableItem) item;

			// Titles are compared exactly; a checked entry whose title matches none of these keys
			// adds nothing.
			if (selItem.title.equals("MENU_RATING"))
			{
				menuItems.add(new RatingMenuItem(this, fragment.appContext.getString(R.string.SET_RATING)));
			} else if (selItem.title.equals("MENU_ADD_TO_QUEUE"))
			{
				menuItems.add(new AddToQueueMenuItem(this, fragment.appContext.getString(R.string.ADD_TO_QUEUE)));
			} else if (selItem.title.equals("MENU_RESCAN_TRACK_TAGS"))
			{
				menuItems.add(new RescanTagsMenuItem(this, fragment.appContext.getString(R.string.RESCAN_TRACK_TAGS)));
			} else if (selItem.title.equals("MENU_DELETE_FROM_PLAYLIST"))
			{
				menuItems.add(new DeleteFromPlaylistMenuItem(this, fragment.appContext
						.getString(R.string.DELETE_FROM_PLAYLIST)));
			} else if (selItem.title.equals("MENU_SET_RINGTONE"))
			{
				menuItems.add(new ShowFilePathMenuItem(this, fragment.appContext.getString(R.string.SET_MUSIC_AS)));
			} else if (selItem.title.equals("MENU_DELETE_FROM_SDCARD"))
			{
				menuItems.add(new DeleteFromSdCardMenuItem(this, fragment.appContext
						.getString(R.string.DELETE_FROM_SDCARD)));
			} else if (selItem.title.equals("MENU_EDIT_TAGS"))
			{
				menuItems.add(new EditTagsMenuItem(this, Strings.getResource(fragment.appContext
						.getString(R.string.ACTION_EDIT_TAGS))));
			}
		}

		// The names array is filled in the same order as menuItems, so the dialog's clicked index
		// selects the matching action in MenuItemClickListener.
		final String[] menuItemsArray = new String[menuItems.size()];
		int i = 0;
		for (NamedAction itemAction : menuItems)
		{
			menuItemsArray[i++] = itemAction.name;
		}

		// Default dialog title, replaced below by the row's visual name when the row maps to a
		// PlaylistItem.
		String listName = fragment.appContext.getString(R.string.MENU);

		// Unlike the actions, the title lookup maps the raw position through findPosition before
		// reading the adapter item.
		final Object appListItem = fragment.adapter.getItem(fragment.adapter.findPosition(position));
		if (appListItem != null && appListItem instanceof PlaylistItem)
		{
			listName = ((PlaylistItem) appListItem).visualName;
		}

		Log.v("ASTROPLAYER", "PlaylistFragment: preparing dialog to show");
		// With no checked known items, no dialog is shown at all rather than an empty list.
		if (menuItems.size() != 0)
		{
			AppUtils.showDialogSafely(ToastDialogs.createListDialog(fragment.activity, listName, menuItemsArray,
					new MenuItemClickListener(this, menuItems)));
		}

	}
}
