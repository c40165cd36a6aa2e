/*
 * Robolectric tests of the main player screen. They check which controller it builds for the
 * device's OpenGL ES level and the new-view option, and that a recreated screen keeps the static
 * controller and the playing track's title. They also check that options menu ids open the
 * expected screens or dialogs, and that a confirmed quit stops the podcast service and exits the
 * process. The start helper prepares the device, the player service, the GL level and the start-up
 * screen, then clears the static controller and builds a resumed MainActivity. Static fields such
 * as MainActivity.controller, Options flags and exitRequested live across builds, so each test
 * sets the ones it relies on.
 */
package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import android.content.Intent;
import com.bridenex.bookmark.BookmarksTabHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.about.AboutActivity;
import com.bridenex.gui.backup.BackupController;
import com.bridenex.gui.eq.EqController;
import com.bridenex.gui.mediabrowser.LibraryHost;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.gui.options.OptionsController;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;
import com.bridenex.gui.playlists.PlaylistsManagerTabActivity;
import com.bridenex.gui.radio.SelectRadioActivity;
import com.bridenex.gui.rss.SubscriptionService;
import com.bridenex.gui.volume.SoundSettingsActivity;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.security.Permission;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BaseMainController;
import unnamed.MainButtonController;
import unnamed.MusicPlayerView;
import unnamed.PlayerControlsView;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.VegaPlayerController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds a fresh main screen for the given new-view flag and GL ES version, and fails unless
     * the player view is on screen. The version uses the packed form of
     * ConfigurationInfo.reqGlEsVersion, with the major number in the high 16 bits, so 0x20000 is
     * 2.0 and 0x10000 is 1.0.
     */
    private static MainActivity start(boolean vega, int glEs) {
        TestHost.device();
        TestHost.service(PlayerService.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = glEs;
        // The shadowed ActivityManager hands this configuration to code that asks for the device
        // configuration, so the controller choice sees the chosen GL level.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the app's start-up, as the launcher runs it (the screen it hands on to is not followed)
        shadowOf(Robolectric.buildActivity(StartupActivity.class).create().get()).getNextStartedActivity();
        // Set before the screen is built, since the controller is chosen while the screen is
        // created.
        Options.newVegaViewEnabled = vega;
        // Clearing the static controller makes setup build a new one instead of reusing an earlier
        // test's.
        MainActivity.controller = null;
        // setup drives the activity through create, start and resume, so its views are attached
        // and isShown can be true.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        assertTrue(MainActivity.getController().getPlayerView().isShown());
        return main;
    }

    @Test
    public void showsWithButtonController() {
        start(false, 0x20000);
        assertTrue(MainActivity.getController() instanceof MainButtonController);
    }

    @Test
    public void showsVegaControllerOnGles2Only() {
        // With the new view on and GL ES 2.0, the Vega controller is chosen.
        start(true, 0x20000);
        assertTrue(MainActivity.getController() instanceof VegaPlayerController);
        // start clears the controller again, so with GL ES 1.0 the choice is made afresh and falls
        // back to the button controller.
        start(true, 0x10000);
        assertTrue(MainActivity.getController() instanceof MainButtonController);
    }

    @Test
    public void recreatedScreenShowsTheKeptController() {
        start(false, 0x20000);
        BaseMainController kept = MainActivity.getController();
        // A second screen built without clearing MainActivity.controller stands for a recreated
        // activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The same controller object is kept, while MainActivity.instance now points at the new
        // screen.
        assertTrue(kept == MainActivity.getController() && MainActivity.instance == again);
        assertTrue(kept.getPlayerView().isShown());
    }

    /** A screen recreated on the music view: the rebuilt view shows the playing track's title. */
    @Test
    public void recreatedMusicViewShowsThePlayingTrack() throws Exception {
        File music = LibraryHost.library("Tune");
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("tune", Collections.singletonList(new File(music, "Tune.mp3").getPath())));
        // The player reports -1 as its current track until the one-song playlist is loaded, so
        // this waits for that.
        LibraryHost.await(() -> PlayerController.getCurrentTrack() != -1);
        Options.newVegaViewEnabled = false;
        // A fresh controller is built with the new view off; the later check expects its player
        // view to be the music view.
        MainActivity.controller = null;
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The title is read from the first screen's header, before the screen is built again.
        String title = ((PlayerControlsView) MainActivity.getController().getPlayerView()).getHeaderTitle().getText().toString();
        // Built again without clearing the controller, as a recreated screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        PlayerControlsView rebuilt = (PlayerControlsView) MainActivity.getController().getPlayerView();
        assertTrue(rebuilt instanceof MusicPlayerView && rebuilt.isShown() && title.contains("Tune"));
        // The rebuilt header must show exactly the text read before, which also contains the
        // song's name.
        assertEquals(title, rebuilt.getHeaderTitle().getText().toString());
    }

    @Test
    public void optionsMenuItemsReachTheirScreens() {
        MainActivity main = start(false, 0x20000);
        // Each pair is a menu id and the screen it should start, or null where a dialog should
        // appear instead. The main screen's menu is checked first, then the media browser's.
        clickMenu(main, new Object[][] {{0, OptionsController.class}, {1, BookmarksTabHost.class}, {4, PlaylistsManagerTabActivity.class},
                {17, EqController.class}, {36, SoundSettingsActivity.class}, {10, null}, {13, null}, {8, null}});
        clickMenu(Robolectric.buildActivity(MediaBrowserTabActivity.class).setup().get(), new Object[][] {{7, AboutActivity.class},
                {29, SelectRadioActivity.class}, {33, BackupController.class}, {13, PlaybackSpeedOptions.class}, {8, null}});
    }

    /**
     * Thrown by the test's security manager in place of a process exit, and carries the exit
     * status. Being an Error, it passes any handler that catches Exception on its way back to the
     * test.
     */
    private static class Exit extends Error {
        final int status;
        Exit(int status) { this.status = status; }
    }

    @Test
    public void quitAsksThenStopsPodcastsAndEndsTheProcess() {
        MainActivity main = start(false, 0x20000);
        SubscriptionService podcasts = Robolectric.buildService(SubscriptionService.class).create().get();
        // The confirmation dialog is only expected while skipping it is turned off.
        Options.skipExitConfirmation = false;
        // Menu id 8 asks first: a dialog shows and the screen keeps running.
        shadowOf(main).clickMenuItem(8);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && !main.isFinishing());
        // The JVM's own manager is kept so it can be put back in finally.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the host: the process ends
            // Every permission check passes, so the old manager can be set back later; only exits
            // become the thrown Exit.
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        try {
            // Pressing yes and running the main looper's queued work must reach System.exit;
            // reaching fail means it never did.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process goes on");
        } catch (Exit e) {
            // Status 0 is a normal exit.
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(host);
            MainActivity.exitRequested = false; // the ended process takes it along
        }
        // Work still queued after the exit is run, so the screen's finishing and the service's
        // stop can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing() && shadowOf(podcasts).isStoppedBySelf());
    }

    /** Picks each menu id on the screen: it opens the given screen, or (null) shows a dialog. */
    private static void clickMenu(Activity screen, Object[][] items) {
        for (Object[] item : items) {
            // Cleared each round so the dialog check sees only a dialog opened by this item.
            ShadowDialog.reset();
            // clickMenuItem returns true only when the screen handles the id.
            assertTrue(shadowOf(screen).clickMenuItem((Integer) item[0]));
            // getNextStartedActivity removes the intent it returns, so the next item starts from
            // an empty queue.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (item[1] == null) {
                assertTrue("menu " + item[0], next == null && ShadowDialog.getLatestDialog().isShowing());
                // Dismissed before the next id is clicked.
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                // Compares the expected screen's class name with the started intent's component;
                // the menu id goes into the failure message.
                assertEquals("menu " + item[0], ((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            }
        }
    }
}
