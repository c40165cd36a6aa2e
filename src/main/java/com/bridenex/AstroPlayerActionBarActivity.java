/*
 * Base for the action-bar screens. onCreate runs the applyTheme hook before the framework's own
 * onCreate. The Home/Up menu item is routed to navigateUp, which subclasses may override.
 */
package com.bridenex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Base of the screens with an action bar. Subclasses set their theme in applyTheme(), which runs
 * before any content is set, and handle the Up button in navigateUp().
 */
public class AstroPlayerActionBarActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate so that a theme set here is in place before the window
		// and action bar are built.
		applyTheme();
		super.onCreate(savedInstanceState);
	}

	protected void applyTheme() {
	}

	public ActionBar getCompatActionBar() {
		return getSupportActionBar();
	}

	/**
	 * Up goes to the parent activity intent when there is one, else the screen closes.
	 */
	public boolean navigateUp() {
		Intent upIntent = getSupportParentActivityIntent();
		if (upIntent != null) {
			startActivity(upIntent);
		}
		// Runs whether or not a parent was started, so Up always leaves this screen.
		finish();
		return true;
	}

	public void showBusyIndicator() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			return navigateUp();
		}
		return super.onOptionsItemSelected(item);
	}
}
