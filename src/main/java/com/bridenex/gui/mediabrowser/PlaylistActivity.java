/*
 * Shows the current playlist in a fragment and keeps it in step with the mini-player: each
 * updateTrackInfo call also refreshes the list. It highlights the playlist button, stores screen
 * density values in static ScreenUtils fields, and finishes on up instead of going to a parent
 * activity.
 */
package com.bridenex.gui.mediabrowser;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bridenex.R;

import unnamed.AnalyticsTracker;
import android.support.v4.app.FragmentManager;
import unnamed.PlaylistFragment;
import unnamed.ScreenUtils;

/**
 * This activity displays the playlist.
 * @see PlaylistFragment
 */
public class PlaylistActivity extends MiniPlayerActionBarActivity {

    // Made with the activity: the mini player's update may reach updateTrackInfo within super.onCreate.
    private PlaylistFragment playlistFragment = new PlaylistFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the only subclass here that sets the flag to true; it is set before
        // super.onCreate like the others.
        handlesBackPress = true;

        super.onCreate(savedInstanceState);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.CURRENT_PLAYLIST);

        // Shows the "on" playlist icon to mark this screen as the open playlist.
        playlistButton.setImageResource(R.drawable.ic_current_playlist_on);

        DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Global values for other code; at density 1.5, scale is 1.5 and ICON_SIZE is 96.
    	ScreenUtils.scale = dm.density;
    	ScreenUtils.ICON_SIZE = (int)(dm.density * 64.0f);
        
        FragmentManager fm = getSupportFragmentManager();
        if (null == fm.findFragmentById(R.id.fragment_content)) {
            fm.beginTransaction().add(R.id.fragment_content, playlistFragment).commit();
        }
        else {
            // After recreation, the field switches to the restored fragment so refresh reaches the
            // list that is actually shown, not the unused field instance.
            playlistFragment = (PlaylistFragment)fm.findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always closes this screen and returns to whatever is below it.
        finish();
        return true;
    }

	@Override
	public void updateTrackInfo() {
		super.updateTrackInfo();
		// The list refreshes after the base class updates the text, on every meta update.
		playlistFragment.refresh();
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
