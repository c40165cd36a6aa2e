/*
 * Covers the DAR.fm login screen against a local Mp3Tunes server, reached through the
 * mp3tunes.base system property. The full test signs in, checks that the tab screen started, waits
 * for a playlist track to download completely into a feed, then logs out from the options screen.
 * The other two tests check the screen's start state from saved options and a sign-in against a
 * closed port. Every test creates both host and dar because stop() stops both.
 */
package com.bridenex.gui.rss.darfm;

import static com.bridenex.gui.rss.PodcastHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.gui.rss.PodcastsTabHost;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;
import com.bridenex.rss.options.DARfmOptionsController;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Mp3Tunes;
import unnamed.DarFmLoginRunnable;
import unnamed.Mp3TunesFeedParser;
import unnamed.OptionsStore;
import unnamed.PodcastRefresher;

/** DAR.fm: sign in, the account's DAR playlists become feeds, a recorded show downloads, then logout on the DAR.fm options screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class DarLoginScreenTest {
    private PodcastHost host;
    private Mp3Tunes dar;

    @After
    public void stop() {
        host.stop();
        dar.stop();
    }

    @Test
    public void signInDownloadsPlaylistTrackAndLogsOut() throws Exception {
        host = new PodcastHost();
        // An MP3 in the site folder; its length later serves as the reference for a complete
        // download.
        File show = TestHost.mp3(host.site, "Morning Talk.mp3", 2, "Morning Talk", "DAR", "DAR");
        // Two playlists share the one file, but only the one whose name starts with DAR is
        // expected to become a feed.
        dar = new Mp3Tunes().account("ann", "secret").playlist("DAR Morning Show", show).playlist("Road trip", show);
        // A global property pointing at this run's port.
        System.setProperty("mp3tunes.base", dar.base());
        Options.DARFMAutoDownload = true; // "Auto download" on the DAR.fm options screen
        OptionsStore.save();

        DarLoginScreen login = Robolectric.buildActivity(DarLoginScreen.class).setup().get();
        login.views.getLoginField().setText("ann");
        login.views.getPasswordField().setText("secret");
        login.views.getLicenseView().performClick(); // ticks the licence box
        login.views.getSignInButton().performClick();
        // Sign-in works off the main thread, so the wait ends when an activity start is recorded.
        Intent tabs = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(PodcastsTabHost.class.getName(), tabs.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing, so the extra must be
        // present and equal to 1.
        assertEquals(1, tabs.getIntExtra("subscription category", 0));

        Article track = await(() -> {
            PodcastHost.runStartedServices();
            // await does not retry an assertion that fails inside the condition, so any other feed
            // fails the test at once.
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, true)) {
                Feed feed = (Feed) f;
                assertTrue(feed.isMp3tunesFeed() && feed.getTitle().equals("Morning Show")); // only DAR playlists, shown without "DAR"
                for (Article a : feed.getArticles()) {
                    // Equal lengths are taken as the sign that the whole file arrived; a partial
                    // file would be shorter.
                    if (a.getState() == 2 && new File(feed.getPath(), a.getFileName()).length() == show.length()) return a;
                }
            }
            return null;
        });
        assertEquals("Morning Talk", track.getTitle());

        DARfmOptionsController options = Robolectric.buildActivity(DARfmOptionsController.class).setup().get();
        // Simulates a click on the logout preference, which shows a confirm dialog.
        options.onPreferenceClick(options.preferences.logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before its effects are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DarLoginScreen.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Mp3TunesFeedParser.getSessionId());
        assertFalse(Options.darFmUse);
    }

    /** An account remembered from an earlier sign-in: the screen opens with sign-in enabled. */
    @Test
    public void rememberedAccountOpensWithSignInEnabled() throws Exception {
        host = new PodcastHost();
        dar = new Mp3Tunes(); // not reached; stop() expects one
        // Set before the screen is built so it sees them when it is created.
        Options.darFmUserName = "ann";
        Options.darFmPassword = "secret";
        Options.darFmUse = true; // "remember" was ticked
        DarLoginScreen login = Robolectric.buildActivity(DarLoginScreen.class).setup().get();
        Options.darFmUse = false; // not left ticked for the other cases
        assertTrue(login.views.getSignInButton().isEnabled());
    }

    /** The service cannot be reached: every login attempt fails and sign-in ends as a failed login, not a crash. */
    @Test
    public void unreachableServiceFailsLoginWithoutCrash() throws Exception {
        host = new PodcastHost();
        dar = new Mp3Tunes();
        // The property points at a port that is closed right after.
        System.setProperty("mp3tunes.base", dar.base());
        dar.stop(); // the port is closed
        DarLoginScreen login = Robolectric.buildActivity(DarLoginScreen.class).setup().get();
        login.views.getLoginField().setText("ann");
        login.views.getPasswordField().setText("secret");
        Thread.currentThread().interrupt(); // the retries then skip their 15 s pauses
        try {
            new DarFmLoginRunnable(login).run(); // what the sign-in button starts on its own thread
        } finally {
            // Clears the interrupt flag even if run throws, so it does not carry into host.stop()
            // or later tests.
            Thread.interrupted();
        }
        // No session and no activity start together show the attempt ended as a failed login.
        assertEquals("", Mp3TunesFeedParser.getSessionId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
