/*
 * Checks that two video options changed on the OptionsController screen are written to
 * OptionsStore and come back on reload. Clicking row 1 turns background playback off, and row 4
 * opens a dialog whose item 1 becomes the back-button setting. Pausing the activity is expected to
 * persist both. The fields are then overwritten in memory so that only OptionsStore.load() can
 * bring back the chosen values.
 */
package com.bridenex.gui.video.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class OptionsControllerTest {

    /** Background playback and the back-button action chosen on the video options screen hold after a restart. */
    @Test
    public void videoOptionsHoldAfterRestart() throws Exception {
        TestHost.device();
        OptionsStore.ensureLoaded();
        ActivityController<OptionsController> ac = Robolectric.buildActivity(OptionsController.class).setup();
        ListView list = ac.get().getListView();
        list.performItemClick(null, 1, 1); // background playback, on by default
        list.performItemClick(null, 4, 4); // the back button's list
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's rows are laid out
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ac.pause();
        // These are the opposite of the chosen values, so the checks pass only if load() read from
        // storage.
        Options.backgroundVideoPlayback = true;
        Options.currentBackButtonSettingsForVideoScreen = 0;
        OptionsStore.load();
        assertFalse(Options.backgroundVideoPlayback);
        assertEquals(1, Options.currentBackButtonSettingsForVideoScreen);
    }
}
