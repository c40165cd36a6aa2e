/*
 * Opens the player screen with the pie-style main menu on, presses the menu key and taps one slice
 * of the pie. The key press makes MainActivity start MenuActivity with a MainMenuBuilder
 * parcelable. That menu is built from the recorded intent, and a touch point is computed in polar
 * coordinates about the screen centre. The test then checks that the tap finishes the menu and
 * that the player screen starts the bookmarks screen.
 */
package com.bridenex.components.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.bookmark.BookmarksTabHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void mainMenuOpensAndRunsAnItem() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        // The version is packed with the major number in the upper 16 bits, so 0x20000 reports
        // OpenGL ES 2.0 to the activity manager shadow.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Static options, set before the activity is built so the screen sees them when it is
        // created.
        Options.newVegaViewEnabled = true;
        Options.menuMainPieViewEnabled = true;
        // Drops the static controller left by an earlier MainActivity, so this one makes its own.
        MainActivity.controller = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Down and up are both sent, so the activity receives a full key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertTrue(open.getParcelableExtra(MenuActivity.EXTRA_MENU_BUILDER) instanceof MainMenuBuilder);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, open).setup().get();

        // the third slice (120 degrees, middle of the inner ring) is Bookmarks
        DisplayMetrics metrics = menu.getResources().getDisplayMetrics();
        // The radius of 85 dp is scaled to pixels. At 120 degrees cos is -0.5 and sin about 0.866,
        // so with density 1 the point lies about 42 px left of the centre and 74 px above it.
        double radius = 85 * metrics.density, angle = Math.toRadians(120);
        float x = (float) (metrics.widthPixels / 2 + radius * Math.cos(angle));
        // Subtracts because screen y grows downwards while the angle turns counter-clockwise.
        float y = (float) (metrics.heightPixels / 2 - radius * Math.sin(angle));
        View pie = ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The static flag is turned off again before the asserts, so it is cleared even when an
        // assert fails.
        Options.menuMainPieViewEnabled = false;
        assertTrue(menu.isFinishing());
        // The bookmarks screen is recorded as started by main, not by the menu activity.
        assertEquals(BookmarksTabHost.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
