/*
 * Context menu action that starts a tag rescan of the pressed row's track; it does nothing when
 * the anchor is not a PlaylistItemView.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

class RescanTagsMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	RescanTagsMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		if (menu.anchor instanceof PlaylistItemView)
		{
			PlaylistItem item = ((PlaylistItemView) menu.anchor).getItem();
			menu.fragment.scanTrackTags(item);
		}
	}
}
