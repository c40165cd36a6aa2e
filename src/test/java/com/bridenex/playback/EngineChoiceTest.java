/*
 * Checks which playback engine the service picks for each track. Two entries, an MP3 and a FLAC,
 * are stepped through with next while the static experimental-mode option is switched on between
 * steps. The option is reset in a finally block so later tests in the same JVM see the default.
 */
package com.bridenex.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.FlacPlayer;
import unnamed.MpgPlayer;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.SystemPlayer;

@RunWith(RobolectricTestRunner.class)
public class EngineChoiceTest {

    /** loadTrackInternal picks (and prepares: the engine reads the duration, MpgPlayer on its own thread) the system player by default, MpgPlayer for MP3 in experimental mode, FlacPlayer for FLAC. */
    @Test
    public void enginePerFileAndMode() throws Exception {
        List<String> songs = PlayerHost.songs(2, "plain");
        // The FLAC is built to last 2 s, and the exact duration check below relies on that.
        songs.add(ToneFiles.flac(TestHost.device(), ToneFiles.sine(2, 440, 660, 0.3)).getPath());
        PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("engines", songs));
        assertTrue(PlayerService.player instanceof SystemPlayer);
        PlayerController.next(true);
        assertTrue(PlayerService.player instanceof FlacPlayer);
        // Asserted at once, without polling: FlacPlayer has the duration ready as soon as next
        // returns.
        assertEquals(2000, PlayerController.getDuration());
        Options.useExperimentalPlayerMode = true;
        try {
            // With only two entries, next after the FLAC wraps back to the MP3, which experimental
            // mode now routes to MpgPlayer.
            PlayerController.next(true);
            assertTrue(PlayerService.player instanceof MpgPlayer);
            // Polls instead of asserting at once, and accepts any duration within 100 ms of 2000.
            PlayerHost.await(() -> Math.abs(PlayerController.getDuration() - 2000) < 100);
        } finally {
            // Options is static and outlives this test, so the default is restored even when an
            // assertion above fails.
            Options.useExperimentalPlayerMode = false;
        }
    }
}
