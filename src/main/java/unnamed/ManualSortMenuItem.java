/*
 * Sort menu entry that opens the manual sorting screen for the fragment's current playlist,
 * passing its id as the "PlayListId" extra.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.gui.options.playlists.SortPlaylistController;

class ManualSortMenuItem extends NamedAction
{
	private final ShowSortMenuTask menu;

	ManualSortMenuItem(final ShowSortMenuTask menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		final Intent intent = new Intent(menu.fragment.activity, SortPlaylistController.class);
		intent.putExtra("PlayListId", menu.fragment.adapter.getModel().getId());
		menu.fragment.startActivity(intent);
	}
}
