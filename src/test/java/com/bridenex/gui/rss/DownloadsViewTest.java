/*
 * Checks that the podcasts screen's Downloads tab shows a running download's progress. The test
 * holds the episode on the local PodcastHost and starts the refresher and its services. It opens
 * PodcastsTabHost and switches to Downloads by clicking the tab view that owns the caption. It
 * then subscribes, so the download starts while the tab is visible. Finally it waits for the
 * feed's row to appear and for its buffer bar to show a secondary progress above zero.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PodcastRefresher;

/** While an episode downloads, the Downloads tab of the podcasts screen shows its feed with the part done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class DownloadsViewTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void runningDownloadShowsItsProgress() throws Exception {
        host = new PodcastHost();
        String url = host.feed("tides.xml", "Tide Talk", "Neap tides");
        // The episode is held before anything starts, so its download stays part way through while
        // the row is checked.
        host.hold("Neap_tides.mp3");
        long size = new File(host.site, "Neap_tides.mp3").length();
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        Activity podcasts = Robolectric.buildActivity(PodcastsTabHost.class, new Intent(app(), PodcastsTabHost.class)).setup().get();
        View tab = text(podcasts.getWindow().getDecorView(), podcasts.getString(com.bridenex.R.string.DOWNLOADS));
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent(); // the tap lands on the caption's tab
        tab.performClick();
        PodcastHost.subscribe(url);

        // The row is found by the feed title in the downloads controller's view; its parent is the
        // list item holding the bar.
        View title = await(() -> text(DownloadsController.getInstance().view, "Tide Talk"));
        DownloadsListItemView row = (DownloadsListItemView) title.getParent();
        await(() -> row.bufferBar.getSecondaryProgress() > 0);
        // Expects exactly half the file as an integer percentage; for a 10001-byte file that is
        // 100 * 5000 / 10001 = 49, not 50.
        assertEquals(100 * (size / 2) / size, row.bufferBar.getSecondaryProgress());
    }
}
