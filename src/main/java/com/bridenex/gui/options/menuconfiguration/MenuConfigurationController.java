/*
 * Abstract base for menu layout screens built on a ReorderableListView. A subclass builds the view
 * and supplies saveConfiguration and resetToDefaults. The base adds a Reset menu item that calls
 * resetToDefaults. On stop it saves the configuration and persists the options synchronously, and
 * it reports start and stop to analytics.
 */
package com.bridenex.gui.options.menuconfiguration;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bridenex.AstroPlayerActionBarActivity;

import unnamed.AnalyticsTracker;
import unnamed.OptionsStore;
import unnamed.ReorderableListView;

/**
 * Base screen for configuring menu items.
 */
public abstract class MenuConfigurationController extends AstroPlayerActionBarActivity {

	/**
	 * Item id of Reset, matched in onOptionsItemSelected.
	 */
	protected static final int MENU_RESET_ID = 0;

	protected ReorderableListView contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must assign contentView, since the next line displays it.
		initViews();
		setContentView(contentView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// reset item
		menu.add(0, MENU_RESET_ID, 0, "Reset").setIcon(android.R.drawable.ic_menu_revert);

		return true;
	}
	
	/**
	 * Initializes content views
	 */
	protected abstract void initViews();

	/**
	 * saveConfiguration runs before OptionsStore.save, so the subclass's changes are included in
	 * what gets written.
	 */
	@Override
	protected void onStop() {
		// save current configuration
		saveConfiguration();

		// persist the options
		OptionsStore.save();

		super.onStop();
		
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Saves current configuration
	 */
	public abstract void saveConfiguration();
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		
		// Any item other than Reset returns false without calling super.
		switch (item.getItemId()) {
		case MENU_RESET_ID:
			resetToDefaults();
			processed = true;
			break;
		}
		
		return processed;
	}
	
	/**
	 * Restores all settings to defaults
	 */
	protected abstract void resetToDefaults();

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}
}
