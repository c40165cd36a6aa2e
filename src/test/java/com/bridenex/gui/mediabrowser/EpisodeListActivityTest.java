/*
 * Robolectric test of the podcast list opening an episode list, with NetDownloadManager installed
 * as a shadow. PodcastHost serves a feed with two episodes. The test opens the podcast tab, runs
 * the services that tab started and subscribes to the feed. It then taps the podcast's row and
 * builds the EpisodeListActivity that the tap started, and waits for both episode titles. The
 * @After method stops the host after every test.
 */
package com.bridenex.gui.mediabrowser;

import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A tap on a podcast in the list opens its episode list, which shows the feed's episodes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class EpisodeListActivityTest {
    private PodcastHost host;

    @After
    public void stop() {
        // This runs even when the test fails, so the feed host never outlives its test.
        host.stop();
    }

    @Test
    public void podcastRowOpensItsEpisodes() throws Exception {
        host = new PodcastHost();
        String url = host.feed("garden.xml", "Garden Hour", "Tulips in spring", "Pruning roses");
        // The parentTag extra opens the media browser on its podcast list.
        Activity podcasts = Robolectric.buildActivity(MediaBrowserTabActivity.class,
                new Intent().putExtra("parentTag", "PodcastListFragment")).setup().get();
        // The services the screen started are run by hand before subscribing.
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);

        View row = PodcastHost.row(podcasts.getWindow().getDecorView(), "Garden Hour");
        // The row's parent is the list, and the click position is worked out from the row view
        // itself.
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));

        Intent open = shadowOf(podcasts).getNextStartedActivity();
        assertEquals(EpisodeListActivity.class.getName(), open.getComponent().getClassName());
        Activity episodes = Robolectric.buildActivity(EpisodeListActivity.class, open).setup().get();
        // The first title is awaited because the episodes load in the background. Once it shows,
        // the second is checked directly.
        assertNotNull(await(() -> text(episodes.getWindow().getDecorView(), "Tulips in spring")));
        assertNotNull(text(episodes.getWindow().getDecorView(), "Pruning roses"));
    }
}
