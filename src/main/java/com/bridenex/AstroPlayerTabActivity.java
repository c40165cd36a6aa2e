package com.bridenex;

import android.app.TabActivity;

/**
 * Base of the screens that hold a TabHost.
 */
public class AstroPlayerTabActivity extends TabActivity {
}
