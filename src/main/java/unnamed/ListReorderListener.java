/*
 * Moves one entry of the shared list to the position a drag dropped it at, then redraws the
 * owner's rows.
 */
package unnamed;

import java.util.List;

class ListReorderListener implements PageChangeListener{
	final ReorderableList owner;
	final List items;
	ListReorderListener( ReorderableList owner, List items ){
		this.owner = owner;
		this.items = items;
	}
	@Override
	public void onPageChanged( int from, int to ){
		// Removing first shifts later indices: [A,B,C] moved from 0 to 2 gives [B,C,A].
		items.add( to, items.remove( from ) );
		owner.invalidateViews();
	}
}
