/*
 * Context menu action that removes the pressed row's track from the current playlist through the
 * fragment.
 */
package unnamed;

class DeleteFromPlaylistMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	DeleteFromPlaylistMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		menu.fragment.removeTrack(menu.position);
	}
}
