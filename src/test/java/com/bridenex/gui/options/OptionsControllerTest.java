/*
 * Opens the options root screen and walks its preference tree to collect the intent of every row.
 * It then builds each target activity from its own intent and checks that none finishes itself at
 * start.
 */
package com.bridenex.gui.options;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import com.bridenex.TestHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsControllerTest {

    /**
     * Depth-first walk: a preference's own intent is added first, then a group's children in
     * order, so rows on nested screens are collected too; a row without an intent adds nothing.
     */
    private static void intents(Preference p, List<Intent> out) {
        if (p.getIntent() != null) out.add(p.getIntent());
        if (p instanceof PreferenceGroup) {
            PreferenceGroup g = (PreferenceGroup) p;
            for (int i = 0; i < g.getPreferenceCount(); i++) intents(g.getPreference(i), out);
        }
    }

    /** The root screen opens, and each sub-screen it leads to opens from the intent of its row. */
    @Test
    public void opensEachSubScreen() throws Exception {
        TestHost.device();
        OptionsController c = Robolectric.buildActivity(OptionsController.class).setup().get();
        List<Intent> screens = new ArrayList<>();
        intents(c.getPreferenceScreen(), screens);
        // At least ten intents must be found, so an empty walk cannot pass with nothing opened.
        assertTrue(screens.size() >= 10);
        for (Intent i : screens) {
            // The class name is printed before each build, so a crash can be traced to its screen.
            System.out.println("open " + i.getComponent().getClassName());
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            assertFalse(i.getComponent().getClassName(), a.isFinishing());
        }
    }
}
