/*
 * Robolectric test that goes from a tagged MP3 to the full-screen lyrics screen. It writes a
 * lyrics tag and scans the file into the library. It then binds the player, loads a one-track
 * playlist, builds the main screen and long-presses its lyrics button. Finally it builds the
 * activity that the button started and checks its text. Binding, track selection and the button's
 * action finish on other threads, so each wait runs idle() up to 500 times.
 */
package com.bridenex.gui.lyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import com.bridenex.track.TagUtils;
import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ButtonActionsFull;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TagKey;

/** A long press on the player's lyrics button shows the current track's lyrics full screen. */
@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {

    @Test public void lyricsShowFullScreenFromPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = TestHost.mp3(TestHost.device(), "song.mp3", 2, "Song", "Band", "Album");
        Map<TagKey, String> tags = new EnumMap<>(TagKey.class);
        tags.put(TagKey.Lyrics, "la la la");
        // The tag is written before the scan so that the library reads the lyrics from the file.
        TagUtils.writeTags(tags, song.getPath());
        TagScannerServiceTest.scan(new Intent(app, TagScannerService.class));
        TestHost.service(PlayerService.class);
        PlayerController.bind(app, null);
        for (int i = 0; i < 500 && !PlayerController.isConnected(); i++) idle();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("songs", Collections.singletonList(song.getPath())));
        // getCurrentTrack() stays -1 until the player has taken a track from the new playlist.
        for (int i = 0; i < 500 && PlayerController.getCurrentTrack() == -1; i++) idle();

        Options.newVegaViewEnabled = false;
        Options.showMusicView = false; // the plain control panel, which has the lyrics button
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        } finally {
            // The option is restored in finally, even if building the screen throws, so later
            // tests see it set again.
            Options.showMusicView = true;
        }
        // The button is found by its view tag ButtonActionsFull.buttonLyrics rather than by an id.
        main.getWindow().getDecorView().findViewWithTag(ButtonActionsFull.buttonLyrics).performLongClick();
        Intent started = null;
        // idle() is in the update part, so the looper runs and 10 ms pass between checks of the
        // started activity.
        for (int i = 0; i < 500 && started == null; i++, idle()) // the press runs its action on a thread of its own
            started = shadowOf(main).getNextStartedActivity();

        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, started).setup().get();
        assertEquals("la la la", LyricsActivity.getLyricsView(lyrics).getText().toString());
    }

    /**
     * Runs the main looper and then sleeps 10 ms, giving background threads time to post their
     * results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
