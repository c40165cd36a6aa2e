/*
 * Shows a list of songs whose query comes from intent extras: title, selection, selection args,
 * sort order and content URI. onCreate reuses a restored fragment or adds a new one, then sets the
 * header and each query field that is present. Up goes to the tab browser when a parent tag extra
 * is present, and start and stop are reported to analytics.
 */
package com.bridenex.gui.mediabrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.bridenex.R;

import unnamed.AnalyticsTracker;
import android.support.v4.app.FragmentManager;
import unnamed.LanguageManager;
import unnamed.MediaUtils2;
import unnamed.TrackListFragment;

/**
 * This activity displays a list of songs.
 * @see TrackListFragment
 */
public class TrackListActivity extends MiniPlayerActionBarActivity {
    
    public static final String EXTRA_SORT_ORDER = "sortOrder";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_SELECTION = "selection";
    public static final String EXTRA_SELECTION_ARGS = "selectionArgs";
    public static final String EXTRA_PARENT_TAG = "parentTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handlesBackPress = false;

        super.onCreate(savedInstanceState);

		// Applies the locale before any strings are read for this screen.
		LanguageManager.setUpLocaleIfNeeded(getApplicationContext(), getResources().getConfiguration());
        
        ActionBar bar = getSupportActionBar();
        //noinspection ConstantConditions
        bar.setDisplayHomeAsUpEnabled(true);

        // The header always gets a title, "<unknown>" when the extra is missing or empty. The
        // action bar title is set only when the extra exists.
        String title = "<unknown>";
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = "<unknown>";
            }
            bar.setTitle(MediaUtils2.decodeCharset(title));
        }

        FragmentManager fm = getSupportFragmentManager();
        // A restored fragment is reused, and the settings below are applied to it again on each
        // onCreate.
        TrackListFragment tracks = (TrackListFragment) fm.findFragmentById(R.id.fragment_content);
        if (null == tracks) {
            tracks = new TrackListFragment(true);
            fm.beginTransaction().add(R.id.fragment_content, tracks).commit();
        }

        tracks.setHeaderText(title);

        // Each query part is set only when its extra exists; otherwise the fragment keeps whatever
        // value it already holds.
        if (getIntent().hasExtra(EXTRA_SELECTION)) {
            tracks.setSelection(getIntent().getStringExtra(EXTRA_SELECTION));
        }
        if (getIntent().hasExtra(EXTRA_SELECTION_ARGS)) {
            tracks.setSelectionArgs(getIntent().getStringArrayExtra(EXTRA_SELECTION_ARGS));
        }
        if (getIntent().hasExtra(EXTRA_SORT_ORDER)) {
            tracks.setSortOrder(getIntent().getStringExtra(EXTRA_SORT_ORDER));
        }
        if (getIntent().hasExtra(EXTRA_URI)) {
            // The URI extra must be a Parcelable Uri for this cast to succeed.
            tracks.setUri((Uri) getIntent().getParcelableExtra(EXTRA_URI));
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent upIntent = super.getSupportParentActivityIntent();

        // Same flags and tag forwarding as the other list screens, so up returns to the existing
        // tab browser on the tab that was open.
        if (getIntent().hasExtra(EXTRA_PARENT_TAG)) {
            upIntent = new Intent(this, MediaBrowserTabActivity.class);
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
