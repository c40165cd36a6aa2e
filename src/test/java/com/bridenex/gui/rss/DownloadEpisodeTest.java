/*
 * Checks podcast episode downloads against the local PodcastHost, with the NetDownloadManager
 * shadow doing real HTTP fetches. The first test subscribes to a one-episode feed after starting
 * the refresher and running its services. It waits for an article to reach state 2 and then for
 * its file in the feed's folder, comparing sizes with the served file. The second test runs a
 * Download by hand against a closed port and expects ERROR. After the download reports completion,
 * the collection accepts a new download, which shows the slot was freed.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridenex.gui.rss.DownloadsCollection.Download;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PodcastRefresher;

/** A subscribed feed's queued episode is downloaded from its server into the feed's folder and marked downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class DownloadEpisodeTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void queuedEpisodeIsDownloaded() throws Exception {
        host = new PodcastHost();
        String url = host.feed("cast.xml", "Garden Cast", "Roses");
        // The refresher and the services it started must be running before subscribing, or nothing
        // would pick up the new feed.
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);

        Article done = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                for (Article a : ((Feed) f).getArticles()) {
                    // Waits for the first article of any feed whose state reads 2.
                    if (a.getState() == 2) return a;
                }
            }
            return null;
        });
        File file = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                // The episode file is looked up in each feed's folder under the article's own file
                // name.
                File d = new File(((Feed) f).getPath(), done.getFileName());
                if (d.isFile()) return d;
            }
            return null;
        });
        // Equal length to the served episode means the whole file arrived.
        assertEquals(new File(host.site, "Roses.mp3").length(), file.length());
    }

    @Test
    public void failedDownloadFreesTheSlot() throws Exception {
        host = new PodcastHost();
        int closed;
        // Binds an ephemeral port and closes it at once, which leaves a local port with nothing
        // listening, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort(); // nothing listens there once closed
        }
        DownloadsCollection downloads = new DownloadsCollection();
        Download lost = new Download("Garden Cast", host.url("cast.xml"), "http://127.0.0.1:" + closed + "/Roses.mp3",
                new File(host.site, "Roses.mp3").getPath(), null, 0);
        // The first download takes the collection's free slot.
        assertTrue(downloads.addDownload(lost));
        lost.run(); // as the legacy storage runs it on its own thread
        // A refused connection ends the run with ERROR.
        assertEquals(Download.ERROR, lost.getDownloadStatus());
        // it reports its end (temp file dropped); the collection then frees the single slot
        lost.processFileDownloadCompleted(new File(lost.getFileName() + Download.FILE_DOWNLOADING_EXTENSION), new File(lost.getFileName()));
        // Accepted only because the failed download's completion freed the slot.
        assertTrue(downloads.addDownload(new Download("Garden Cast", host.url("cast.xml"), host.url("Tulips.mp3"),
                new File(host.site, "Tulips.mp3").getPath(), null, 0)));
    }
}
