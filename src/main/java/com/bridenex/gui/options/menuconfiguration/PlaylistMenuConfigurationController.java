/*
 * Lets the user reorder the shared MenuConfig.menuItems list through a ReorderableListView. Saving
 * serializes that list's order into Options.menuPlaylistOrder, and a reset rebuilds the list and
 * redraws the view.
 */
package com.bridenex.gui.options.menuconfiguration;

import com.bridenex.components.options.Options;

import unnamed.MenuConfig;
import unnamed.ReorderableListView;

/**
 * Orders the items of the playlist (track) menu and shows or hides them; the order is kept in
 * Options.menuPlaylistOrder.
 */
public class PlaylistMenuConfigurationController extends MenuConfigurationController {

	@Override
	protected void initViews() {
		contentView = new ReorderableListView(this, MenuConfig.menuItems);
	}

	@Override
	public void saveConfiguration() {
		// The order is read from the same list the view reorders, so this reflects what the user
		// arranged on screen.
		Options.menuPlaylistOrder = MenuConfig.serializeOrder(MenuConfig.menuItems);
	}

	@Override
	protected void resetToDefaults() {
		MenuConfig.buildMenuItems(this);
		// Redrawing is needed because the view already holds the list that buildMenuItems rebuilt.
		contentView.invalidateViews();
	}
}
