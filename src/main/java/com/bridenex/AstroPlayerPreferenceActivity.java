package com.bridenex;

import android.preference.PreferenceActivity;

/**
 * Base of the app's preference screens.
 */
public class AstroPlayerPreferenceActivity extends PreferenceActivity {
}
