/*
 * Covers the whole path of adding a radio station, from the typed URL to its title on the player
 * screen. playerScreen brings up the device, the playback service and MainActivity in that order.
 * The test types the local IcyStation URL into SelectRadioActivity, waits for it to return to
 * MainActivity, and starts playback. It then polls the player screen's text views until the song
 * title from the ICY StreamTitle appears. The static await helper is shared by the other radio
 * tests and runs the main looper on every poll, so posted UI work and service callbacks can
 * progress while background threads fetch the stream.
 */
package com.bridenex.gui.radio;

import static com.bridenex.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.playback.PlayerService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerController;
import unnamed.RadioListLayout;

/** Add a station by its URL: it is resolved, saved, played through the radio player, and its ICY StreamTitle shows on the player screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectRadioActivityTest {
    private IcyStation station;

    @After
    public void stop() throws Exception {
        PlayerController.stop();
        station.stop();
    }

    @Test
    public void addedStationPlaysWithItsTitleShown() throws Exception {
        station = new IcyStation("Night Owls - Moon Song");
        MainActivity main = playerScreen();
        SelectRadioActivity radio = Robolectric.buildActivity(SelectRadioActivity.class).setup().get();
        RadioListLayout layout = SelectRadioActivity.getAdapter(radio);
        layout.getNameInput().setText(station.url("/"));
        layout.getOkButtonView().performClick();

        // Waits until the radio screen has handed control back to the player screen.
        Intent back = await(() -> shadowOf(radio).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The typed URL is saved as the first station row.
        assertEquals(station.url("/"), radio.getStationUrl(0));
        PlayerController.play();
        // Collects every text shown in the player screen's view tree; the title part "Moon Song"
        // of "Night Owls - Moon Song" must be among them.
        await(() -> texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Moon Song"));
        assertTrue(PlayerController.isPlaying());
    }

    /** The player screen, bound to the playback service as the app starts it; the Radio menu item opens SelectRadioActivity from here. */
    static MainActivity playerScreen() {
        // The device and the playback service are set up before MainActivity is built, so its
        // setup runs against them.
        TestHost.device();
        TestHost.service(PlayerService.class);
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Polls up to 1500 times with 20 ms sleeps, roughly 30 seconds plus the time spent idling and
     * calling the condition.
     */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            // Runs queued main-thread work before each check; without it, results posted by
            // background threads would never reach the UI.
            shadowOf(Looper.getMainLooper()).idle();
            T v = condition.call();
            // A non-null value ends the wait; Boolean conditions end it only when true, so both
            // Boolean and value-returning conditions work.
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
