/*
 * Shows the episodes of one feed. onCreate reads the title, feed id and feed path extras and sets
 * the action bar title. It adds a fragment configured with the id and path only while the content
 * container is empty, so a recreated activity keeps its restored fragment. Up navigation returns
 * to the tab browser when a parent tag extra exists, and start and stop are reported to the
 * analytics tracker.
 */
package com.bridenex.gui.mediabrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.bridenex.R;

import unnamed.AnalyticsTracker;
import unnamed.EpisodeListFragment;
import android.support.v4.app.FragmentManager;
import unnamed.MediaUtils2;

/**
 * This activity displays the episode list
 * @see EpisodeListFragment
 */
public class EpisodeListActivity extends MiniPlayerActionBarActivity {

    /**
     * Same key string as MediaBrowserTabActivity.EXTRA_PARENT_TAG, so the up intent can pass the
     * tag on under this constant.
     */
    public static final String EXTRA_PARENT_TAG = "parentTag";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FEED_ID = "feed_id";
    public static final String EXTRA_FEED_PATH = "feed_path";

	/**
	 * Stays 0 when the intent has no feed id extra, and feedPath stays null without a path extra;
	 * the fragment receives these defaults as they are.
	 */
	private long feedId;
	private String feedPath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            // A missing or empty title shows as "<unknown>".
            if (TextUtils.isEmpty(title)) {
                title = "<unknown>";
            }
            actionBar.setTitle(MediaUtils2.decodeCharset(title));
        }
		if (getIntent().hasExtra(EXTRA_FEED_ID)) {
			feedId = getIntent().getLongExtra(EXTRA_FEED_ID, -1);
		}
		if (getIntent().hasExtra(EXTRA_FEED_PATH)) {
			feedPath = getIntent().getStringExtra(EXTRA_FEED_PATH);
		}

        // noinspection ConstantConditions
        FragmentManager fm = getSupportFragmentManager();
        // Only a fresh start creates the fragment; after recreation the restored fragment keeps
        // its own state and is not given the id or path again.
        if (null == fm.findFragmentById(R.id.fragment_content)) {
            EpisodeListFragment episodesFragment = new EpisodeListFragment();
            episodesFragment.setFeedId(feedId);
            episodesFragment.setFeedPath(feedPath);

            fm.beginTransaction().add(R.id.fragment_content, episodesFragment).commit();
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent upIntent = super.getSupportParentActivityIntent();

        if (getIntent().hasExtra(EXTRA_PARENT_TAG)) {
            upIntent = new Intent(this, MediaBrowserTabActivity.class);
            // CLEAR_TOP returns to an existing tab browser in the task and drops the activities
            // above it, and the tag lets it select the matching tab.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            upIntent.putExtra(EXTRA_PARENT_TAG, getIntent().getStringExtra(EXTRA_PARENT_TAG));
        }

        return upIntent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).activityStart(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}
}
