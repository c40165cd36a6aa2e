/*
 * Drives the player's seek commands on one long track and checks the position after each step.
 * Every step starts from where the previous one ended, so the asserted numbers depend on the order
 * of the calls. The helper runs one seek, drains the main looper so any posted work lands, and
 * then reads the controller's position in milliseconds.
 */
package com.bridenex.playback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bridenex.actions.ActionContainer$ActionGoToTrackStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class SeekTest {

    /** Runs a seek and returns the position the player is at after it. */
    private static int after(Runnable seek) {
        seek.run();
        // Any seek work posted to the main looper has to run before the position is read, or the
        // read can see the old value.
        shadowOf(getMainLooper()).idle();
        return PlayerController.getCurrentPosition();
    }

    @Test
    public void seekByStepsMinutesSecondsAndToStart() throws Exception {
        PlayerHost.connected();
        // The first step expects 180 000 ms, so the track built here has to run past three
        // minutes.
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("seek", PlayerHost.songs(190, "long")));
        PlayerController.play();
        assertEquals(180_000, after(PlayerController::forward3min));
        assertEquals(60_000, after(PlayerController::rewind2min));
        assertEquals(180_000, after(PlayerController::forward2min));
        assertEquals(120_000, after(PlayerController::rewind1min));
        assertEquals(180_000, after(PlayerController::forward1min));
        // From 180 000 ms, a three-minute rewind lands exactly on 0.
        assertEquals(0, after(PlayerController::rewind3min));
        assertEquals(15_000, after(PlayerController::forward15sec));
        // seekForward and seekBackward move by 10 s here, tracing 15 000 → 25 000 → 15 000;
        // rewind15sec then takes 15 000 back to 0.
        assertEquals(25_000, after(PlayerController::seekForward));
        assertEquals(15_000, after(PlayerController::seekBackward));
        assertEquals(0, after(PlayerController::rewind15sec));
        // goTo takes seconds: 42 becomes 42 000 ms.
        assertEquals(42_000, after(() -> PlayerController.goTo(42)));
        assertEquals(0, after(() -> new ActionContainer$ActionGoToTrackStart().execute()));
    }
}
