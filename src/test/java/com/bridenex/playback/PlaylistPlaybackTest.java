/*
 * Exercises playlist playback through PlayerController: transport controls, track-end behaviour
 * under each repeat type, the continue-playing option, shuffle, and the next-playlist command when
 * every playlist is empty. finish advances the main looper's clock past the rest of the current
 * track, so the media player completes and the service chooses what plays next. Each test
 * reconnects first and saves its own playlist.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.bridenex.components.options.Options;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPlaybackTest {

    @Test
    public void playPauseStopNextPrevious() throws Exception {
        List<String> songs = PlayerHost.songs(2, "a", "b", "c");
        PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("controls", songs));
        PlayerController.play();
        // These checks run without waiting, so play, playPause, next and prev take effect before
        // they return.
        assertTrue(PlayerController.isPlaying());
        assertEquals("a.mp3", current());
        PlayerController.playPause();
        assertTrue(PlayerController.isPaused());
        PlayerController.playPause();
        assertTrue(PlayerController.isPlaying());
        PlayerController.next(true);
        assertEquals("b.mp3", current());
        PlayerController.next(true);
        assertEquals("c.mp3", current());
        PlayerController.prev(true);
        assertEquals("b.mp3", current());
        assertTrue(PlayerController.isPlaying());
        // One second of looper time moves b.mp3 to at least 1000 of its 2000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(PlayerController.getCurrentPosition() >= 1000);
        PlayerController.stop();
        // The stop is only visible after the main looper runs the posted work; then the position
        // reads 0.
        shadowOf(getMainLooper()).idle();
        assertFalse(PlayerController.isPlaying());
        assertEquals(0, PlayerController.getCurrentPosition());
    }

    /** Lets the current track play to its end. */
    private static void finish() {
        // Idles for the remaining time plus 50 ms so completion surely fires; at 300 of 1000 ms,
        // for example, it idles 750 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PlayerController.getDuration() - PlayerController.getCurrentPosition() + 50));
    }

    @Test
    public void repeatAndShuffleAtTrackEnd() throws Exception {
        List<String> songs = PlayerHost.songs(1, "a", "b", "c");
        PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("repeat", songs));
        PlayerController.play();
        // Under repeat type 0, a's end moves playback on to b.
        PlayerController.setRepeatType(0);
        finish();
        assertEquals("b.mp3", current());
        // Under type 2, b's end plays b again.
        PlayerController.setRepeatType(2);
        finish();
        assertEquals("b.mp3", current());
        assertTrue(PlayerController.isPlaying());
        // Under type 1, b ends into c and c ends into a, so playback wraps around the list and
        // keeps going.
        PlayerController.setRepeatType(1);
        finish();
        finish();
        assertEquals("a.mp3", current());
        assertTrue(PlayerController.isPlaying());
        PlayerController.setRepeatType(0);
        // With type 0 and continuesPlaying off, the next three finishes end with c.mp3 current and
        // stopped, as asserted below.
        Options.continuesPlaying = false;
        finish();
        finish();
        // Broadcasts are cleared before the last finish, so the update found below comes from
        // c.mp3's end.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        finish();
        // Restored straight away, because Options is static and shared with other tests.
        Options.continuesPlaying = true;
        // Waiting for the update broadcast ensures the end-of-list handling has run before the
        // state is checked.
        PlayerHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "playlist.model.updated".equals(i.getAction())));
        assertEquals("c.mp3", current());
        assertFalse(PlayerController.isPlaying());
        PlayerController.setShuffle(true);
        HashSet<String> heard = new HashSet<>();
        // Three next calls on three tracks must reach three distinct files, or the set size check
        // fails.
        for (int i = 0; i < 3; i++) {
            PlayerController.next(true);
            heard.add(current());
        }
        assertEquals(3, heard.size());
    }

    /** The next playlist button with every playlist empty leaves the player on its playlist (the switch runs on a thread of its own, as the button's action does). */
    @Test
    public void nextPlaylistWhenAllAreEmpty() throws Exception {
        PlayerService service = PlayerHost.connected();
        PlaylistManager.getInstance().deleteOrphanPlaylists(); // "delete all": no playlist of an earlier test is left
        PlaylistManager.getInstance().deleteRootedPlaylists();
        PlaylistManager.getInstance().savePlaylist("empty one", Collections.emptyList());
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("empty two", Collections.emptyList()));
        // Run off the test thread, so a switch that never ends can be cut off by join instead of
        // hanging the test.
        Thread skip = new Thread(() -> service.skipToNextPlaylist(true));
        skip.setDaemon(true); // a switch that never ends must not keep the JVM alive
        skip.start();
        // Waits at most 10 s; isAlive afterwards tells a hang apart from a finished switch.
        skip.join(10000);
        assertFalse("the playlist switch never ends", skip.isAlive());
        // The name is unchanged, so with nothing to play the switch fell back to the current
        // playlist.
        assertEquals("empty two", PlayerController.getPlaylistName());
    }
}
