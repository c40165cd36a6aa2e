/*
 * Tab activity holding three tabs, each running its own list activity: manual bookmarks, history
 * and auto bookmarks. The starting tab comes from an intent extra. The locale is set up after
 * creation and on every configuration change, and analytics are told of each start and stop.
 */
package com.bridenex.bookmark;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.Strings;

import unnamed.AnalyticsTracker;
import unnamed.LanguageManager;

public class BookmarksTabHost extends TabActivity {

	/**
	 * Intent extra key for the index of the tab to open.
	 */
	public static final String EXTRA_TAB_INDEX = "com.bridenex.BookmarksTabHost";

	TabHost tabHost;
	private static final String TAG_BOOKMARKS = "BOOKMARKS_TAB";
	private static final String TAG_HISTORY = "HISTORY_TAB";
	private static final String TAG_AUTO_BOOKMARKS = "AUTOBOOKMARKS_TAB";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle(R.string.BOOKMARKS);

		Intent intent = getIntent();
		// -1 when the extra is absent; indexes follow the addTab order below: 0 bookmarks, 1
		// history, 2 auto bookmarks.
		int initialTab = intent.getIntExtra(EXTRA_TAB_INDEX, -1);

		tabHost = getTabHost();
		// setup prepares the host before any tab is added.
		tabHost.setup();

		Resources r = getResources();
		TabHost.TabSpec spec1 = tabHost.newTabSpec(TAG_BOOKMARKS);
		spec1.setIndicator(createTabIndicator(getString(R.string.BOOKMARKS), r.getDrawable(R.drawable.ic_menu_star_32)));
		spec1.setContent(new Intent(this, BookmarkController.class));
		tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec(TAG_HISTORY);
		spec2.setIndicator(createTabIndicator(getString(R.string.HISTORY), r.getDrawable(R.drawable.ic_dialog_time)));
		spec2.setContent(new Intent(this, HistoryController.class));
		tabHost.addTab(spec2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec(TAG_AUTO_BOOKMARKS);
		spec3.setIndicator(createTabIndicator(Strings.getResource(getString(R.string.AUTO_BOOKMARKS)), r.getDrawable(android.R.drawable.ic_dialog_info)));
		spec3.setContent(new Intent(this, AutoBookmarkController.class));
		tabHost.addTab(spec3);

		// Set after all three tabs exist so that any of their indexes can be chosen.
		tabHost.setCurrentTab(initialTab);

		setContentView(tabHost);
		LanguageManager.setUpLocaleIfNeeded(this.getApplicationContext(), this.getResources().getConfiguration());
	}

	/**
	 * Inflates the shared tab layout and fills its text and icon views.
	 */
	private View createTabIndicator(String title, Drawable icon) {
		LinearLayout v = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_layout, null);
		TextView text = (TextView) v.findViewById(R.id.tabText);
		text.setText(title);
		ImageView iconImage = (ImageView) v.findViewById(R.id.tabIcon);
		iconImage.setImageDrawable(icon);

		return v;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the locale after the superclass has handled the configuration change.
		LanguageManager.setUpLocaleIfNeeded(this.getApplicationContext(), this.getResources().getConfiguration());
	}
}
