/*
 * Checks that tracks queued on a playlist play before the playlist's own order resumes. While a
 * plays, d and b are queued: a's end leads to d, next leads to b and empties the queue, and the
 * following next continues with c, the track after b in list order.
 */
package com.bridenex.playback;

import static android.os.Looper.getMainLooper;
import static com.bridenex.playback.PlayerHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bridenex.playback.idl.PlaylistModel;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class PlaylistQueueTest {

    @Test
    public void queuedTracksPlayNext() throws Exception {
        PlayerHost.connected();
        PlaylistModel list = PlaylistManager.getInstance().savePlaylist("queue", PlayerHost.songs(1, "a", "b", "c", "d"));
        PlayerController.setPlaylistModel(list);
        PlayerController.play();
        // Positions are 0-based: 3 is d.mp3 and 1 is b.mp3, and they play in the order added.
        list.addToPlaylistQueue(3);
        list.addToPlaylistQueue(1);
        // The queue is visible through PlayerController straight after the calls, without waiting.
        assertEquals(2, PlayerController.getPlaylistQueue().size());
        // The full duration plus 50 ms, counted from near the start, is enough to reach a's end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PlayerController.getDuration() + 50));
        assertEquals("d.mp3", current());
        assertTrue(PlayerController.isPlaying());
        PlayerController.next(true);
        assertEquals("b.mp3", current());
        assertTrue(PlayerController.getPlaylistQueue().isEmpty());
        PlayerController.next(true);
        assertEquals("c.mp3", current());
    }
}
