/*
 * Sends headset-key MEDIA_BUTTON broadcasts and checks that each click pattern opens the screen
 * bound to it. The test binds single, double, triple and long clicks to four different screens and
 * re-runs ActionProcessor.initialize() so the new bindings take effect. The saved array keeps the
 * original bindings, and restore() writes them back and initializes again, because Options is
 * static and shared with later tests. clicks() sends the presses, waits out the double-click
 * window, then polls for the activity that was started.
 */
package com.bridenex.hotkeys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadsetIntentReceiverTest {
    /**
     * Read when the test instance is created, before the test changes these static fields.
     */
    private final String[] saved = {Options.actionPlayPause, Options.actionNextTrack, Options.actionOpenEq, Options.actionOptions,
            Options.actionSoundControl, Options.actionQuickHelp};
    private MainActivity main;

    @After
    public void restore() {
        Options.actionPlayPause = saved[0]; Options.actionNextTrack = saved[1]; Options.actionOpenEq = saved[2];
        Options.actionOptions = saved[3]; Options.actionSoundControl = saved[4]; Options.actionQuickHelp = saved[5];
        ActionProcessor.initialize();
    }

    /** Single, double, triple and long headset clicks (MEDIA_BUTTON broadcasts) each run the action bound to them. */
    @Test
    public void clicksRunTheirActions() throws Exception {
        TestHost.device();
        TestHost.service(PlayerService.class);
        // Cleared so that building MainActivity creates a new controller.
        MainActivity.controller = null; // a new process: the player screen builds its controller afresh
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Emptied so play/pause and next-track no longer claim the headset key.
        Options.actionPlayPause = Options.actionNextTrack = "";
        Options.actionOpenEq = "keyHeadset"; Options.actionOptions = "keyHeadsetDouble";
        Options.actionSoundControl = "keyHeadsetTriple"; Options.actionQuickHelp = "keyHeadsetLong";
        ActionProcessor.initialize();
        assertEquals("com.bridenex.gui.eq.EqController", clicks(1, false));
        assertEquals("com.bridenex.gui.options.OptionsController", clicks(2, false));
        assertEquals("com.bridenex.gui.volume.SoundSettingsActivity", clicks(3, false));
        assertEquals("com.bridenex.gui.about.QuickHelpActivity", clicks(1, true));
    }

    /** Clicks the headset key, holding the last press past the long-click delay if held; returns the screen the action opened. */
    private String clicks(int count, boolean held) throws Exception {
        for (int i = 0; i < count; i++) {
            press(KeyEvent.ACTION_DOWN);
            if (held)
                Thread.sleep(Options.longClickDelay + 300);
            press(KeyEvent.ACTION_UP);
        }
        // Moves looper time past doubleClickDelay so the pending click count is settled and not
        // left waiting for another press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Options.doubleClickDelay + 20));
        Intent started = null;
        // Polls up to 100 times, 20 ms apart, in case the action starts its screen from another
        // thread. If nothing started, the getComponent call below fails the test.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        return started.getComponent().getClassName();
    }

    private static void press(int action) {
        // Sent as an ordered broadcast, the way media-button events are delivered.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)), null);
        // Each press is handled before the next is sent, which keeps the down/up order.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
