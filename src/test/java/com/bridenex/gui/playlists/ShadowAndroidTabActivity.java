package com.bridenex.gui.playlists;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host part: Robolectric's own TabActivity shadow hands out a bare TabHost (no id, no TabWidget, no
 * content frame). Android's TabActivity.getTabHost() sets its tab_content layout as the content;
 * this shadow lets that real code run.
 */
@Implements(TabActivity.class)
public class ShadowAndroidTabActivity extends ShadowActivityGroup {}
