/*
 * Sort menu entry that sorts the fragment's playlist with its stored comparator through
 * PlaylistFragment.sortBy.
 */
package unnamed;

class SortFieldMenuItem extends NamedAction
{
	private final NamedComparator sortOrder;
	private final ShowSortMenuTask menu;

	SortFieldMenuItem(final ShowSortMenuTask menu, final String name, final NamedComparator sortOrder)
	{
		super(name);
		this.menu = menu;
		this.sortOrder = sortOrder;
	}

	public void run()
	{
		menu.fragment.sortBy(sortOrder);
	}
}
