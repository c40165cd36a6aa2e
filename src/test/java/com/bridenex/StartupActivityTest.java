/*
 * Robolectric tests of how the startup activity routes. launch prepares the device and player
 * service, builds StartupActivity with a launcher intent, checks that it finishes at once and
 * returns the intent it started. The cases steer the choice through Options.showStartHelpGallery
 * and the settings file. With the flag off, the next screen is the media browser. On a first run,
 * start help comes next; pausing it hands on to MainActivity and clears the flag. A view intent
 * for an MP3 must instead reach MainActivity and play that file.
 */
package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.bridenex.components.options.Options;
import com.bridenex.gui.about.StartHelpActivity;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.playback.PlayerService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppConstants;
import unnamed.OptionsStore;
import unnamed.PlayerController;
import unnamed.TrackRepository;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /** Taps the launcher icon; returns the intent the launcher hands on. */
    private static Intent launch() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        Activity startup = Robolectric.buildActivity(StartupActivity.class, main).setup().get();
        assertTrue(startup.isFinishing());
        return shadowOf(startup).getNextStartedActivity();
    }

    @Test
    public void launcherReachesHomeScreen() {
        // Loads, changes and saves the options, so the flag is off both in memory and in the
        // settings file.
        OptionsStore.ensureLoaded();
        Options.showStartHelpGallery = false;
        OptionsStore.save();
        Intent next = launch();
        assertEquals(MediaBrowserTabActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MediaBrowserTabActivity.class, next).setup().get();
        assertTrue(home.getWindow().getDecorView().isShown());
    }

    @Test
    public void firstRunShowsStartHelpOnce() {
        // Deleting the settings file and clearing loaded makes this a first run, and the flag is
        // set true in memory to match.
        new File(AppConstants.SETTINGS_FILE).delete();
        OptionsStore.loaded = false;
        Options.showStartHelpGallery = true;
        Intent next = launch();
        assertEquals(StartHelpActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<StartHelpActivity> help = Robolectric.buildActivity(StartHelpActivity.class, next).setup();
        assertTrue(help.get().getWindow().getDecorView().isShown());
        // The pause is expected to hand on to MainActivity and clear the flag, as the asserts
        // check. The last launch must then go straight to the media browser.
        help.pause();
        assertEquals(MainActivity.class.getName(), shadowOf(help.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Options.showStartHelpGallery);
        assertEquals(MediaBrowserTabActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void viewedSongPlaysOnPlayerScreen() throws Exception {
        File song = TestHost.mp3(TestHost.device(), "viewed.mp3", 3, "Viewed", "Artist", "Album");
        // Robolectric's MediaPlayer needs media info registered for the path: 3000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestHost.service(PlayerService.class);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg")
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        // The view intent is sent to StartupActivity, like an open-with request. The intent that
        // StartupActivity starts is the one MainActivity receives next.
        Intent next = shadowOf(Robolectric.buildActivity(StartupActivity.class, view).setup().get()).getNextStartedActivity();
        assertTrue(StartupActivity.isIntentHandled(next));
        MainActivity.controller = null;
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Runs up to 500 rounds of 10 ms, about five seconds, executing main-looper work each
        // round until the player reports that it is playing.
        for (int i = 0; i < 500 && !PlayerController.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(song.getPath(), TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }
}
