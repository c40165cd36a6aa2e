/*
 * Builds the playlist manager's tab bar from the bits of Options.mediaLibraryVisibility, each tab
 * hosting a PlaylistsManagerController limited to some kinds of playlist. Each of the four
 * candidate tabs (all, user, auto and Android) is switched on by one bit and placed by a two-bit
 * position field. Enabled tabs go into a four-slot array at their positions, and the array is then
 * walked in order to add them. The picking flag from the launching intent is passed on to every
 * tab.
 */
package com.bridenex.gui.playlists;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.bridenex.AstroPlayerTabActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.TabSpec;

public class PlaylistsManagerTabActivity extends AstroPlayerTabActivity {
	
	private static final String TAB_TAG_ALL = "TAB_ALL";
    private static final String TAB_TAG_USER = "TAB_USER";
    private static final String TAB_TAG_AUTO = "TAB_AUTO";
    private static final String TAB_TAG_ANDROID = "TAB_ANDROID";
    
    TabHost tabHost;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        tabHost = getTabHost();
        
        boolean addingToPlaylist = getIntent().getBooleanExtra(PlaylistsManagerController.EXTRA_ADD_TO_PLAYLIST, false);

        int mask;
        int shift;
        int pos;
        TabSpec[] tabSpecs = new TabSpec[4];
        for (int i=0;i<4;i++) {
        	// For i from 0 to 3 the position field lies at bits 10, 8, 6 and 4 and the enable bit
        	// is 8, 4, 2 and 1; for i = 2, mask 3<<6 = 0xC0 extracts a slot from 0 to 3, and bit 2
        	// turns the auto tab on.
        	shift = (4-i)*2+2;
        	mask = 3<<shift;
        	pos = (Options.mediaLibraryVisibility & mask)>>shift;
        	
        	mask = 8>>i;
        	// If two enabled tabs have the same position field, the later one overwrites the
        	// earlier in the array.
        	if ((Options.mediaLibraryVisibility & mask) > 0) {
	        	if (i == 0) {
	        		tabSpecs[pos] = new TabSpec(PlaylistsManagerController.VISIBILITY_USER|PlaylistsManagerController.VISIBILITY_AUTO|PlaylistsManagerController.VISIBILITY_ANDROID, PlaylistsManagerController.class, TAB_TAG_ALL,
	        								  getString(R.string.ML_ALL_TAB_NAME),getResources().getDrawable(R.drawable.ic_tab),getApplicationContext(), null);
	        	} else if (i == 1) {
	        		tabSpecs[pos] = new TabSpec(PlaylistsManagerController.VISIBILITY_USER, PlaylistsManagerController.class, TAB_TAG_USER,
	        								  getString(R.string.ML_USER_TAB_NAME),getResources().getDrawable(R.drawable.ic_tab),getApplicationContext(), null);
	        	} else if (i == 2) {
	        		tabSpecs[pos] = new TabSpec(PlaylistsManagerController.VISIBILITY_AUTO, PlaylistsManagerController.class, TAB_TAG_AUTO,
	        								  getString(R.string.ML_FOLDER_TAB_NAME),getResources().getDrawable(R.drawable.ic_tab),getApplicationContext(), null);
	        	} else if (i == 3) {
	        		tabSpecs[pos] = new TabSpec(PlaylistsManagerController.VISIBILITY_ANDROID, PlaylistsManagerController.class, TAB_TAG_ANDROID,
	        								  getString(R.string.ML_ANDROID_TAB_NAME),getResources().getDrawable(R.drawable.ic_tab),getApplicationContext(), null);
	        	}
        	}
        }
        
        for (TabSpec spec : tabSpecs) {
        	// Empty slots are skipped, so tabs appear in slot order with gaps closed.
        	if (spec != null) {
        		Intent intent = new Intent().setClass(this, spec.fragmentClass);
            	intent.putExtra(PlaylistsManagerController.EXTRA_VISIBILITY_TYPE, spec.position);
            	// The extra is added only when true, because the controller treats its mere
            	// presence as picking mode.
            	if (addingToPlaylist) intent.putExtra(PlaylistsManagerController.EXTRA_ADD_TO_PLAYLIST, addingToPlaylist);

            	TabHost.TabSpec s = tabHost.newTabSpec(spec.tag)
  						.setIndicator(spec.view)
  						.setContent(intent);

            	tabHost.addTab(s);
        	}
        }

        // Tab 0 is the first tab added, the one from the lowest filled slot.
        tabHost.setCurrentTab(0);
        setContentView(tabHost);
    }
}
