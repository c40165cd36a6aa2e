/*
 * Context menu action that opens the rating dialog for the pressed row's item; it does nothing
 * when the anchor is not a PlaylistItemView.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

class RatingMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	RatingMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		if (menu.anchor instanceof PlaylistItemView)
		{
			PlaylistItem item = ((PlaylistItemView) menu.anchor).getItem();
			menu.fragment.showRatingDialog(item, menu.position);
		}
	}
}
