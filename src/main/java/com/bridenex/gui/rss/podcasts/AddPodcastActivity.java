/*
 * Shows a podcast search view, runs a SearchPodcastsTask for each search click and lists the feeds
 * it finds. Picking a result opens a one-entry Subscribe dialog whose listener,
 * AddPodcastClickListener, leads to onFeedLoaded, which subscribes to the feed and closes the
 * screen.
 */
package com.bridenex.gui.rss.podcasts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.gui.rss.AddSubscriptionActivity;
import com.bridenex.gui.rss.feedly.FeedlyData;
import com.bridenex.rss.Feed;

import java.util.List;

import unnamed.AddPodcastClickListener;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.PodcastSearchView;
import unnamed.SearchPodcastsTask;
import unnamed.ToastDialogs;

/**
 * Searches podcasts on Feedly by words or page URL; picking a result offers to subscribe to it.
 */
public class AddPodcastActivity extends AstroPlayerActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** Context for toasts posted by the background tasks. */
	public static Context handler;
	/**
	 * Shared with the background tasks through this public field.
	 */
	public final FeedlyData feedUpdater = new FeedlyData();
	/**
	 * Filled by the search task. onItemClick indexes it by list position, so it must match the
	 * rows that are shown.
	 */
	public List foundFeeds;
	public int selectedPosition;
	public PodcastSearchView searchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field keeps the most recently created instance, so the tasks can post toasts
		// without a reference of their own.
		handler = this;
		searchView = new PodcastSearchView(this);
		// The search view is given this file under the app directory.
		searchView.setupView(AppConstants.APP_DIR + "/PodcastsMostRecent.txt");
		searchView.setSearchClickListener(this);
		searchView.setItemClickListener(this);
		setContentView(searchView);
	}

	public void onClick(View v) {
		// Each click starts a new task, so repeated clicks can run several searches at once.
		new SearchPodcastsTask(this, this).execute();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The chosen position stays in this public field after the click, so it can be read once
		// the dialog has closed.
		selectedPosition = position;
		Feed feed = (Feed) foundFeeds.get(position);
		AppUtils.showDialogSafely(ToastDialogs.createArrayListDialog(this, feed.getTitle(),
				new String[] { getString(R.string.SUBSCRIBE) }, new AddPodcastClickListener(this, feed), null));
	}

	/**
	 * Subscribes to the loaded feed and closes the screen.
	 */
	public void onFeedLoaded(Feed feed) {
		AddSubscriptionActivity.subscribe(feed);
		// The screen closes right after subscribing, so the user returns to the screen that opened
		// it.
		finish();
	}
}
