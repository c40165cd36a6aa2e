/*
 * Robolectric tests that follow tracks added to a playlist's play queue. In each test the first
 * song plays, indexes are queued, and the main looper is idled past the track's length so the
 * player moves on by itself. The first test checks that queued tracks play in the order added and
 * that the normal list order resumes after them. The second test opens the main screen on a
 * minimal skin while a queued track plays.
 */
package com.bridenex.playback;

import static android.os.Looper.getMainLooper;
import static com.bridenex.playback.PlayerHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistModel;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PlayerController;
import unnamed.PlayerSkinView;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class PlaylistQueueTest {

    @Test
    public void queuedTracksPlayNext() throws Exception {
        PlayerHost.connected();
        PlaylistModel list = PlaylistManager.getInstance().savePlaylist("queue", PlayerHost.songs(1, "a", "b", "c", "d"));
        PlayerController.setPlaylistModel(list);
        PlayerController.play();
        // With a, b, c, d starting at a, queuing 3 then 1 puts d and then b ahead of the list
        // order.
        list.addToPlaylistQueue(3);
        list.addToPlaylistQueue(1);
        assertEquals(2, PlayerController.getPlaylistQueue().size());
        // The extra 50 ms carries the clock past the end of the track, so the automatic advance
        // takes the head of the queue.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PlayerController.getDuration() + 50));
        assertEquals("d.mp3", current());
        assertTrue(PlayerController.isPlaying());
        PlayerController.next(true);
        assertEquals("b.mp3", current());
        assertTrue(PlayerController.getPlaylistQueue().isEmpty());
        // With the queue empty, the next track follows b in list order, which gives c.
        PlayerController.next(true);
        assertEquals("c.mp3", current());
    }

    /** The main screen opens on a skin without a track list while a queued track plays. */
    @Test
    public void listlessSkinShowsAQueuedTrack() throws Exception {
        File skin = new File(TestHost.device(), "bare_skin.xml");
        // The layout holds only a title view, which makes the skin have no track list.
        Files.writeString(skin.toPath(), "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                + "<TextView android:id=\"@+id/id_title\"/></LinearLayout>");
        PlayerHost.connected();
        PlaylistModel list = PlaylistManager.getInstance().savePlaylist("queue", PlayerHost.songs(1, "a", "b", "c"));
        PlayerController.setPlaylistModel(list);
        PlayerController.play();
        list.addToPlaylistQueue(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PlayerController.getDuration() + 50));
        assertEquals("c.mp3", current());
        // These static options are set before the activity is built so that its setup uses the
        // bare skin.
        Options.customViewFileNamePortrait = skin.getPath();
        Options.showMusicView = false;
        Options.newVegaViewEnabled = false;
        MainActivity.controller = null;
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        assertTrue(MainActivity.getController().getPlayerView() instanceof PlayerSkinView);
        assertTrue(MainActivity.getController().getPlayerView().isShown());
    }
}
