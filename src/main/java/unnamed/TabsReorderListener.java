/*
 * Moves a tab entry on drag and redraws the list. It then notifies the tab listener, if one is
 * set, once the list already has its new order.
 */
package unnamed;

class TabsReorderListener implements PageChangeListener{
	final MediaLibraryTabsList owner;
	TabsReorderListener( MediaLibraryTabsList owner ){
		this.owner = owner;
	}
	@Override
	public void onPageChanged( int from, int to ){
		owner.tabs.add( to, owner.tabs.remove( from ) );
		owner.invalidateViews();
		if( owner.tabListener != null ) owner.tabListener.onTabsReordered();
	}

}
