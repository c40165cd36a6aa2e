package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.junit.Assert.assertEquals;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;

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
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);

        Article done = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                for (Article a : ((Feed) f).getArticles()) {
                    if (a.getState() == 2) return a;
                }
            }
            return null;
        });
        File file = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                File d = new File(((Feed) f).getPath(), done.getFileName());
                if (d.isFile()) return d;
            }
            return null;
        });
        assertEquals(new File(host.site, "Roses.mp3").length(), file.length());
    }
}
