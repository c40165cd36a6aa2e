/*
 * Opens the podcast options screen, taps the auto-download and auto-remove rows by title, and
 * pauses the activity. It then checks the in-memory Options and the settings properties file. The
 * file may be written after pause returns, so the test polls for it before reading the keys.
 */
package com.bridenex.rss.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppConstants;
import com.bridenex.Strings;

/** Ticking auto-download and auto-remove on the podcast options screen turns those options on and saves them. */
@RunWith(RobolectricTestRunner.class)
public class PodcastOptionsControllerTest {

    @Test
    public void ticksAreSavedAsOptions() throws Exception {
        TestHost.device();
        ActivityController<PodcastOptionsController> screen = Robolectric.buildActivity(PodcastOptionsController.class).setup();
        PodcastOptionsController options = screen.get();
        // Rows are found by their displayed title, taken from the string resource through
        // Strings.getResource.
        tick(options, Strings.getResource(options.getString(R.string.PODCAST_AUTO_DOWNLOAD)));
        tick(options, Strings.getResource(options.getString(R.string.PODCAST_AUTO_REMOVE)));
        // Pausing comes before both checks; the saved file is read only after it.
        screen.pause();

        assertTrue(Options.podcastAutoDownload && Options.podcastAutoRemove);
        File saved = new File(AppConstants.SETTINGS_FILE); // what the download service and the alarm load
        Properties p = new Properties();
        // Polls up to 200 × 25 ms (5 s), reloading the file each time, and stops early once
        // podcastAutoRemove is "true".
        for (int i = 0; i < 200 && !"true".equals(p.getProperty("podcastAutoRemove")); i++) {
            Thread.sleep(25);
            if (saved.isFile()) try (FileInputStream in = new FileInputStream(saved)) { p.load(in); }
        }
        assertEquals("true", p.getProperty("podcastAutoDownload"));
        assertEquals("true", p.getProperty("podcastAutoRemove"));
        // An option the test never touched must also be in the file, with the value false.
        assertEquals("false", p.getProperty("sortToName"));
    }

    /** Taps the row of the preference with this title. */
    private static void tick(PodcastOptionsController options, String title) {
        ListView list = options.getListView();
        // Pending main-looper work runs first, so the list holds its rows before it is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) {
                // The click is given a real row view and the row's id, as a tap would deliver
                // them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reaching here means no row had that title, so the tap could not happen and the test
        // fails.
        throw new AssertionError("no row " + title);
    }
}
