/*
 * Robolectric test of key bindings. It rebinds the next-track and equaliser actions through
 * Options strings and reinitialises ActionProcessor. It then sends a long-press volume-up down
 * event and an up event to the player screen and expects the equaliser screen to start. The values
 * saved when the test object is created are written back afterwards, and ActionProcessor is
 * reinitialised, because both are static and shared with other tests.
 */
package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.eq.EqController;
import com.bridenex.playback.PlayerService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeKeyTest {
    private final String[] saved = {Options.actionNextTrack, Options.actionOpenEq};

    @After
    public void restore() {
        Options.actionNextTrack = saved[0]; Options.actionOpenEq = saved[1];
        ActionProcessor.initialize();
    }

    /** A long press of volume up on the player screen runs the action bound to keyVolumeUpLong instead of stepping the volume. */
    @Test
    public void longPressRunsItsAction() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        MainActivity.controller = null; // a new process: the player screen builds its controller afresh
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Options.actionNextTrack = "buttonNext";
        // The string lists the action's triggers separated by a space: the equaliser button and a
        // long press of volume up.
        Options.actionOpenEq = "buttonEq keyVolumeUpLong";
        ActionProcessor.initialize();
        // FLAG_LONG_PRESS with repeat count 1 marks this down event as the long press, and the up
        // event with repeat 0 ends the press.
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 1, 0, -1, 0, KeyEvent.FLAG_LONG_PRESS));
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        assertEquals(EqController.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
