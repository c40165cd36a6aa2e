/*
 * Hosts the podcast tabs in one of two layouts chosen by isDarFmMode: lite builds or category 1
 * get player, feeds and downloads, and all others get feeds and downloads. getFragmentActivity,
 * getTabCount, getCaptionTexts and onPageSelected all rely on the same index layout for the
 * current mode. Selecting the feed tab starts UpdateService, onPause records this class as the
 * last activity, and onResume warns when podcast downloads are not allowed.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.components.tabactivity.TabFragmentActivity;

import java.lang.ref.WeakReference;

import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.IoUtils;
import unnamed.ToastDialogs;

public class PodcastsTabHost extends TabFragmentActivity
{
	public static final String SELECT_TAB = "com.bridenex.PodcastsTabHost"; 

	private static final int PODCAST_FEED_TAB = 0;
	private static final int PODCAST_DOWNLOADS_TAB = 1;

	private static final int DARFM_PLAYER_TAB = 0;
	private static final int DARFM_FEED_TAB = 1;
	private static final int DARFM_DOWNLOADS_TAB = 2;

	/**
	 * Set in onCreate so other code can reach the live activity without keeping it alive.
	 */
	public static WeakReference instance = null;

	private int category;

	@Override
	public Fragment getFragmentActivity(int position)
	{
		// Positions not matched fall through to the downloads fragment, which is index 2 in DarFM
		// mode and 1 otherwise.
		if (isDarFmMode())
		{
			switch (position)
			{
				case DARFM_PLAYER_TAB:
					return getPlayerFragment();
				case DARFM_FEED_TAB:
					return new PodcastListFragment();
			}
		}
		else if (position == PODCAST_FEED_TAB)
		{
			return new PodcastListFragment();
		}
		return getDownloadsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		instance = new WeakReference(this);
		int tab = getIntent().getIntExtra(SELECT_TAB, -1);
		// category must be set before the first isDarFmMode call, which decides the title here and
		// the tab layout later.
		this.category = getIntent().getIntExtra("subscription category", 0);
		if (isDarFmMode())
			this.setTitle(R.string.DARFM_SCREEN_TITLE);
		super.onCreate(savedInstanceState);
		// tab is -1 when the intent carries no SELECT_TAB extra.
		this.selectTab(tab);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		tracker.activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		tracker.activityStop(this);
	}

	boolean isDarFmMode()
	{
		return AppConstants.isLiteBuild() || this.category == 1;
	}

	private DarFMTabPlayerController playerFragment;
	/**
	 * The player and downloads fragments are created once and reused, whereas each feed tab
	 * request builds a new PodcastListFragment.
	 */
	private DarFMTabPlayerController getPlayerFragment()
	{
		if (playerFragment == null)
		{
			playerFragment = new DarFMTabPlayerController();
		}
		return playerFragment;
	}
	
	private DownloadsController downloadsFragment;
	private DownloadsController getDownloadsFragment()
	{
		if (downloadsFragment == null)
		{
			downloadsFragment = new DownloadsController(this);
		}
		return downloadsFragment;
	}

	@Override
    protected View getBottomBar()
    {
    	return null;
    }

	@Override
    protected int getTabCount()
    {
		// The count must equal the length of the caption array for the same mode.
		return this.isDarFmMode() ? 3 : 2; 
    }
	
	@Override
    protected String[] getCaptionTexts()
    {
		if (this.isDarFmMode())
		{
			return new String[]{
					getString(R.string.PLAYER),
					getString(R.string.DARFM_PODCASTS_SCREEN_TITLE),
					getString(R.string.DOWNLOADS)};
		}
		else
		{
			return new String[]{
					getString(R.string.PODCASTS),
					getString(R.string.DOWNLOADS)};
		}
    }

	@Override
    public void onPageSelected(int position)
    {
    	super.onPageSelected(position);

        if (this.isDarFmMode())
        {
	        switch (position)
	        {
				case DARFM_FEED_TAB:
			        // The feed tab is index 1 in DarFM mode and index 0 in the two-tab layout.
			        this.startService(new Intent(this, UpdateService.class));
					break;
	        }
        }
        else
        {
	        switch (position)
	        {
				case PODCAST_FEED_TAB:
			        this.startService(new Intent(this, UpdateService.class));
					break;
	        }
        }
    }
	
    @Override
    protected void onPause()
    {
		// commit writes synchronously, so the last-activity name is stored before pausing
		// continues.
		SharedPreferences prefs = getSharedPreferences("X", Context.MODE_PRIVATE);  
		SharedPreferences.Editor ed = prefs.edit();  
		ed.putString("lastActivity", this.getClass().getName());
		ed.commit();
    	super.onPause();
    }

	@Override
	protected void onResume()
	{
		super.onResume();

		if (!IoUtils.isPodcastDownloadAllowed(this))
		{
			if (Options.podcastDownloadOnlyWhenWiFi)
				ToastDialogs.postToastResource(R.string.MSG_WIFI_DISABLED, AppConstants.getContext());
			else
				ToastDialogs.postToastResource(R.string.MSG_CONNECTION_DISABLED, AppConstants.getContext());
		}
	}
}
