package com.bridenex.gui.mediabrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;

import com.bridenex.R;
import com.bridenex.gui.options.OptionsController;
import com.bridenex.gui.rss.PodcastListFragment;
import com.bridenex.licensing.LicenseService;

import unnamed.ActivityHelper;
import unnamed.AlbumListFragment;
import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.ArtistListFragment;
import unnamed.FileListFragment;
import unnamed.FragmentTabListener;
import unnamed.GenreListFragment;
import unnamed.PlayerController;
import unnamed.TrackListFragment;

/**
 * This activity contains a tab bar with tabs which open media lists by file, song, artist,
 * album, genre and podcast. In addition it also contains the mini-player.
 *
 * It also connects the player controller and starts the tag scanner on the first app run.
 *
 * @see TrackListFragment
 * @see GenreListFragment 
 * @see ArtistListFragment
 * @see AlbumListFragment
 * @see FileListFragment
 * @see PodcastListFragment
 * @see MiniPlayerActionBarActivity
 * @see PlayerController
 */
public class MediaBrowserTabActivity extends MiniPlayerActionBarActivity {

    public static final String EXTRA_PARENT_TAG = "parentTag";
    public static final String STATE_SELECTED_TAB = "selectedTabIndex";
    private ActivityHelper navigator;
    private boolean restoredTab;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base class sees it during its setup.
        handlesBackPress = false;

        super.onCreate(savedInstanceState);

        //connect the player controller if it is not connected yet
        if (!PlayerController.isConnected())
        	PlayerController.startService(getApplicationContext(), this, true);

        //this is the first time the app is run, so start tag scanning
        if(tagScanner.isFirstRun()) {
            Log.i("ASTROPLAYER", "Start tag scanner as first app run");
            // The first scan waits 3000 ms, letting startup finish before tags are read.
            tagScanner.setStartDelay(3000L);
            tagScanner.startScan();
        }

        tagScanner.onActivityCreated();
        navigator = new ActivityHelper(this);

        //inform about startup
        sendBroadcast(new Intent("astro.started"));

        ActionBar ab = getSupportActionBar();
        // tab navigation
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // If we already have a restored a tab that's not the 0th, we'll use this when adding
        // the first tab.
        restoredTab = savedInstanceState != null &&
                        savedInstanceState.getInt(STATE_SELECTED_TAB) != 0;

        // Tab order fixes the indices saved under STATE_SELECTED_TAB; reordering changes which tab
        // is restored.
        addTab(ab, getString(R.string.FILE_BROWSER), R.drawable.ic_tab_folder, FileListFragment.class);
        addTab(ab, getString(R.string.SONGS), R.drawable.ic_tab_all, TrackListFragment.class);
        addTab(ab, getString(R.string.ARTISTS), R.drawable.ic_tab_artist, ArtistListFragment.class);
        addTab(ab, getString(R.string.ALBUMS), R.drawable.ic_tab_album, AlbumListFragment.class);
        addTab(ab, getString(R.string.GENRES), R.drawable.ic_tab_genre, GenreListFragment.class);
        addTab(ab, getString(R.string.PODCASTS), R.drawable.ic_tab_podcast, PodcastListFragment.class);

        if (getIntent().hasExtra(EXTRA_PARENT_TAG)) {
            String tag = getIntent().getStringExtra(EXTRA_PARENT_TAG);
            int tabCount = ab.getNavigationItemCount();
            for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                // The tag of each tab is its fragment's simple class name, as set in addTab, so
                // the parent tag must be that name.
                if (ab.getTabAt(tabIndex).getTag().equals(tag)) {
                    ab.setSelectedNavigationItem(tabIndex);
                    break;
                }
            }
        }

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("language changed")) {
            // The extra is removed so a recreated activity does not open the options screen again.
            getIntent().removeExtra("language changed");
            Log.v("ASTROPLAYER", "MBTA: changing language");

            //force language settings
            Intent i = new Intent(this, OptionsController.class);
            i.putExtra("language changed", true);
            this.startActivity(i);
        }
    }

    private void addTab(ActionBar ab, String title, int iconResId, Class frag) {
        // Only the first tab added (count 0) is marked visible, and only when a non-zero tab is
        // being restored.
        boolean visible = restoredTab && ab.getNavigationItemCount() == 0;
        ab.addTab(ab.newTab()
                .setTabListener(new FragmentTabListener(this, frag, visible))
                .setTag(frag.getSimpleName())
                .setText(title).setIcon(iconResId));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (AppConstants.isLicenseCheckNeeded()) {
            startService(new Intent(this, LicenseService.class));
        }

    }

    @Override
    protected void onDestroy() {
		super.onDestroy();

        tagScanner.onActivityDestroyed();

        if (PlayerController.isConnected()) {
        	PlayerController.unbind(getApplicationContext());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This makes it possible to restore to the same tab when the user navigates back.
        outState.putInt(STATE_SELECTED_TAB, getSupportActionBar().getSelectedNavigationIndex());
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reselects the saved tab after the framework restores state; onCreate alone only adds the
        // tabs.
        int position = savedInstanceState.getInt(STATE_SELECTED_TAB);
        getSupportActionBar().setSelectedNavigationItem(position);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through the navigator and never reaches the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigator.handleBackKey();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
