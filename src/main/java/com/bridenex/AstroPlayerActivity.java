package com.bridenex;

import android.app.Activity;

/**
 * Base of the app's plain screens; its subclasses use the Activity API alone.
 */
public class AstroPlayerActivity extends Activity {
}
