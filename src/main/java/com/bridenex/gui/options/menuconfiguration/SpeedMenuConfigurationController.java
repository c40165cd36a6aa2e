/*
 * Works like the playlist menu controller but on MenuConfig.speedItems. Saving serializes that
 * list's order into Options.menuPlaybackSpeedOrder, and a reset rebuilds the list and redraws the
 * view.
 */
package com.bridenex.gui.options.menuconfiguration;

import com.bridenex.components.options.Options;

import unnamed.MenuConfig;
import unnamed.ReorderableListView;

/**
 * Orders the entries of the playback speed menu and shows or hides them; the order is kept in
 * Options.menuPlaybackSpeedOrder.
 */
public class SpeedMenuConfigurationController extends MenuConfigurationController {

	@Override
	protected void initViews() {
		contentView = new ReorderableListView(this, MenuConfig.speedItems);
	}

	@Override
	public void saveConfiguration() {
		// The order is taken from the list the view reorders, so this stores the arrangement the
		// user made on screen.
		Options.menuPlaybackSpeedOrder = MenuConfig.serializeOrder(MenuConfig.speedItems);
	}

	@Override
	protected void resetToDefaults() {
		MenuConfig.buildSpeedItems(this);
		// Redraws the view, because it holds the list that buildSpeedItems rebuilt.
		contentView.invalidateViews();
	}
}
