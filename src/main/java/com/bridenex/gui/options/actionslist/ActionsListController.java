/*
 * Shows the actions list in an ActionsListView, with item clicks handled by
 * ActionsListClickListener. It also adds a search menu item that opens the view's search and sends
 * the Up button to OptionsController.
 */
package com.bridenex.gui.options.actionslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.bridenex.AstroPlayerActionBarActivity;
import com.bridenex.R;
import com.bridenex.gui.options.OptionsController;

import unnamed.ActionsListClickListener;
import unnamed.ActionsListView;
import unnamed.AnalyticsTracker;

public class ActionsListController extends AstroPlayerActionBarActivity {

	public ActionsListView actionsList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on the Up arrow; its target comes from getSupportParentActivityIntent below.
		getCompatActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.HOTKEYS_AND_ACTIONS);
		setupList();
	}

	protected void setupList() {
		actionsList = new ActionsListView(this);
		actionsList.setOnItemClickListener(new ActionsListClickListener(this));
		setContentView(actionsList);						
	}
	
	/**
	 * Refreshes the list on every resume so that changes made while another screen was in front
	 * are shown. The adapter is cast to BaseAdapter because notifyDataSetChanged is declared
	 * there.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		((BaseAdapter)actionsList.getAdapter()).notifyDataSetChanged();
	}
	@Override
	public Intent getSupportParentActivityIntent() {
		// CLEAR_TOP returns to an existing OptionsController and removes the activities above it,
		// instead of stacking another copy.
		Intent intent = new Intent(this, OptionsController.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the id matched in onOptionsItemSelected.
		MenuItem item = menu.add(0, 0, 0, R.string.SEARCH);
		item.setIcon(android.R.drawable.ic_search_category_default);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Only item 0 is handled; any other id returns false.
		boolean handled = false;
		switch(menuitem.getItemId()) {
			case 0: {
				actionsList.showSearch();
				handled = true;
				break;
			}
		}
		return handled;
	}

	public void onStart() {
		super.onStart();
		AnalyticsTracker analytics = AnalyticsTracker.getInstance(this);
		analytics.activityStart(this);
	}
	public void onStop() {
		super.onStop();
		AnalyticsTracker analytics = AnalyticsTracker.getInstance(this);
		analytics.activityStop(this);
	}
}
