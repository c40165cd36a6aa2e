/*
 * Walks the first-start path and the information screens. With the start-help flag set,
 * StartupActivity opens StartHelpActivity, and pausing that screen starts MainActivity and clears
 * the flag. AboutActivity shows the version text and a link that starts RegisterActivity, and
 * QuickHelpActivity stays open after setup. find() locates views by their text rather than by id.
 */
package com.bridenex.gui.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.licensing.RegisterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Depth-first search that returns the first TextView in tree order whose text contains the
     * substring, or null. A parent is checked before its children, and a view that is not a group
     * ends the loop at once.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** First start shows the start help, leaving it opens the player once; About names the version and leads to registration; quick help opens. */
    @Test
    public void opensAboutAndHelp() {
        TestHost.device();
        Options.showStartHelpGallery = true;
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent help = shadowOf(start).getNextStartedActivity();
        assertEquals(StartHelpActivity.class.getName(), help.getComponent().getClassName());
        // Only pause() is called, which shows that leaving the help screen is enough to start the
        // player.
        ActivityController<StartHelpActivity> h = Robolectric.buildActivity(StartHelpActivity.class, help).setup().pause();
        assertEquals(MainActivity.class.getName(), shadowOf(h.get()).getNextStartedActivity().getComponent().getClassName());
        // Leaving the help must also clear the static flag that made StartupActivity open it.
        assertFalse(Options.showStartHelpGallery);

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(find(about.getWindow().getDecorView(), "Player v1.0"));
        // Found by the localised string resource. If no view holds that text, find returns null
        // and performClick throws NullPointerException.
        find(about.getWindow().getDecorView(), about.getString(R.string.IF_HAVE_KEY_ENTER)).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        Activity quick = Robolectric.buildActivity(QuickHelpActivity.class).setup().get();
        // Not finishing after setup shows the quick help screen stayed up.
        assertFalse(quick.isFinishing());
    }
}
