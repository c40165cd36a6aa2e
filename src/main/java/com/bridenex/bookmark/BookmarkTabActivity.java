/*
 * Shows a tabbed screen with bookmark, history and automatic-bookmark fragments, each tab driven
 * by a FragmentTabListener for its fragment class. onCreate builds the three tabs in a fixed
 * order, so their indexes are 0, 1 and 2, then selects the tab whose index arrives in the
 * SELECTED_TAB_INDEX intent extra. The same key carries the selected index through saved instance
 * state, and up navigation goes to the media browser when the launching intent carried a
 * parentTag.
 */
package com.bridenex.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.bridenex.AstroPlayerActionBarActivity;
import com.bridenex.R;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

import unnamed.AutoBookmarksFragment;
import unnamed.FragmentTabListener;
import unnamed.HistoryFragment;
import unnamed.BookmarksFragment;
import unnamed.LanguageManager;
import unnamed.AnalyticsTracker;

public class BookmarkTabActivity extends AstroPlayerActionBarActivity {
  /**
   * Key for the selected tab index, read as an incoming intent extra and written to saved instance
   * state.
   */
  public static final String SELECTED_TAB_INDEX = "selectedTabIndex";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bookmark_browser);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getString(R.string.BOOKMARKS_PANEL));
    // tab navigation mode
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

    // The order of these calls fixes the indexes that SELECTED_TAB_INDEX refers to, so reordering
    // them changes which tab an index selects.
    addTab(actionBar, getString(R.string.BOOKMARKS), R.drawable.ic_action_bar_bookmark, BookmarksFragment.class);
    addTab(actionBar, getString(R.string.HISTORY), R.drawable.ic_action_time, HistoryFragment.class);
    addTab(actionBar, getString(R.string.AUTO_BOOKMARKS), R.drawable.ic_action_about, AutoBookmarksFragment.class);

    Intent intent = getIntent();
    if (intent != null && intent.hasExtra(SELECTED_TAB_INDEX)) {
      int selectedTab = intent.getIntExtra(SELECTED_TAB_INDEX, 0);
      // An out-of-range index is ignored: with three tabs, a value of 3 leaves the default first
      // tab selected.
      if (selectedTab < actionBar.getNavigationItemCount()) {
        actionBar.setSelectedNavigationItem(selectedTab);
      }
    }

    LanguageManager.setUpLocaleIfNeeded(getApplicationContext(), getResources().getConfiguration());
  }

  /**
   * The tab tag is the fragment class's simple name, so each of the three tabs gets a distinct
   * tag.
   */
  private void addTab(ActionBar actionBar, String label, int iconResource, Class fragmentClass) {
    actionBar.addTab(actionBar
        .newTab()
        .setTabListener(new FragmentTabListener(this, fragmentClass, false))
        .setTag(fragmentClass.getSimpleName())
        .setText(label)
        .setIcon(iconResource));
  }

  @Override protected void onStart() {
    super.onStart();
    AnalyticsTracker.getInstance(this).activityStart(this);
  }

  @Override protected void onStop() {
    super.onStop();
    AnalyticsTracker.getInstance(this).activityStop(this);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SELECTED_TAB_INDEX, getSupportActionBar().getSelectedNavigationIndex());
  }

  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    int selectedTabIndex = savedInstanceState.getInt(SELECTED_TAB_INDEX);
    getSupportActionBar().setSelectedNavigationItem(selectedTabIndex);
  }

  @Override public Intent getSupportParentActivityIntent() {
    Intent intent = super.getSupportParentActivityIntent();
    // With a parentTag extra, up navigation opens MediaBrowserTabActivity with the stack above it
    // cleared and hands the tag back; otherwise the default parent intent is returned.
    if (getIntent().hasExtra("parentTag")) {
      intent = new Intent(this, MediaBrowserTabActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("parentTag", getIntent().getStringExtra("parentTag"));
    }

    return intent;
  }
}
