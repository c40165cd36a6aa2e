/*
 * Checks auto bookmarks end to end. The test plays part1 for 7 s of looper time, pauses, notes the
 * position and moves to part2. The auto bookmark list must then hold that position, and clicking
 * its first row must bring part1 back near it. Options.autoBookmark is static, so it is reset in
 * finally even when an assertion fails.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.bridenex.bookmark.AutoBookmarkController;
import com.bridenex.components.options.Options;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

/** With auto bookmarks on, stopping a track bookmarks where it stopped, and the auto bookmark resumes it there. */
@RunWith(RobolectricTestRunner.class)
public class AutoBookmarkTest {

    @Test public void autoBookmarkResumesTrackWhereItStopped() throws Exception {
        Options.autoBookmark = true;
        try {
            PlayerHost.connected();
            PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("book", PlayerHost.songs(20, "part1", "part2")));
            PlayerController.play();
            // Seven seconds of looper time into part1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            // Pausing fixes the position the bookmark is compared against.
            PlayerController.playPause();
            int stopped = PlayerController.getCurrentPosition();
            // Moving to the next track; the auto bookmark for part1 is expected to exist
            // afterwards.
            PlayerController.next(true);
            await(() -> "part2.mp3".equals(PlayerHost.current()));

            // the auto bookmarks tab of BookmarksTabHost, started with the tab's intent
            AutoBookmarkController list = Robolectric.buildActivity(AutoBookmarkController.class,
                    new Intent(RuntimeEnvironment.getApplication(), AutoBookmarkController.class)).setup().get();
            assertTrue(list.bookmarks.length >= 1);
            // Row 0 is expected to be this newest bookmark.
            assertEquals(stopped, list.bookmarks[0].getPosition());
            list.onItemClick(null, null, 0, 0);
            // Resuming must reopen part1 within 1 s of the stopped position.
            await(() -> "part1.mp3".equals(PlayerHost.current()) && Math.abs(PlayerController.getCurrentPosition() - stopped) < 1000);
        } finally {
            Options.autoBookmark = false;
        }
    }
}
