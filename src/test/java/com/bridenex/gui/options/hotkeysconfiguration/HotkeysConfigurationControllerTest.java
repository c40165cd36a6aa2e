/*
 * Rebinds the volume-up long press from next track to the equaliser on the hotkeys screen and
 * confirms the "in use" dialog. It waits for the settings file to hold the binding, then resets
 * the option strings and reloads them from the file. The @After method puts the two option strings
 * back and saves, so the file left for later tests holds the values read when this test object was
 * made.
 */
package com.bridenex.gui.options.hotkeysconfiguration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionNextTrack;
import com.bridenex.actions.ActionContainer$ActionOpenEq;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.ActionBindings;
import unnamed.AppConstants;
import unnamed.HotkeyKey;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class HotkeysConfigurationControllerTest {
    /**
     * Captured when JUnit builds the test object, before the test changes anything.
     */
    private final String[] saved = {Options.actionNextTrack, Options.actionOpenEq};

    @After
    public void restore() {
        Options.actionNextTrack = saved[0]; Options.actionOpenEq = saved[1];
        OptionsStore.save();
    }

    /** Binding volume-up long press (bound to next track) to the equaliser in the hotkeys screen moves it there, also after a restart. */
    @Test
    public void rebindingSurvivesRestart() throws Exception {
        TestHost.device();
        OptionsStore.load();
        // Precondition: with the loaded options, volume-up long press runs next track, so the
        // rebinding has something to displace.
        assertEquals(ActionContainer$ActionNextTrack.class, ActionProcessor.getAction(HotkeyKey.keyVolumeUp, "Long"));
        // The action to bind is handed over through this static field before the screen is built.
        ActionBindings.pendingKey = "ActionOpenEq";
        HotkeysConfigurationController screen = Robolectric.buildActivity(HotkeysConfigurationController.class).setup().get();
        screen.listView.performItemClick(null, HotkeyKey.keyVolumeUp.ordinal(), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "long click"
        shadowOf(Looper.getMainLooper()).idle();
        // The key is already bound, so a second dialog asks whether to take it over, and its
        // positive button accepts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "hotkey in use": use it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActionContainer$ActionOpenEq.class, ActionProcessor.getAction(HotkeyKey.keyVolumeUp, "Long"));
        File settings = new File(AppConstants.SETTINGS_FILE);
        // Polls up to 200 times at 20 ms, about four seconds, for the key name to appear in the
        // settings file.
        for (int i = 0; i < 200 && !(settings.exists() && new String(Files.readAllBytes(settings.toPath())).contains("keyVolumeUpLong")); i++)
            Thread.sleep(20);
        Options.actionNextTrack = saved[0]; Options.actionOpenEq = saved[1]; // a new process starts with the defaults
        OptionsStore.load();
        assertEquals(ActionContainer$ActionOpenEq.class, ActionProcessor.getAction(HotkeyKey.keyVolumeUp, "Long"));
    }
}
