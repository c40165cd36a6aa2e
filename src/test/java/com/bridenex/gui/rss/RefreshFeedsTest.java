/*
 * Drives a full refresh in one test. The refresher is started and a one-episode feed is
 * subscribed. The served file is then rewritten with an extra episode, and refreshPodcasts plus
 * the delivered service intents must add it within await's 30 s.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.Feedly;
import unnamed.PodcastRefresher;

/** Update all: an episode added to a subscribed feed shows up after the refresh (through Feedly's stream of it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class RefreshFeedsTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void refreshAddsNewEpisode() throws Exception {
        host = new PodcastHost();
        String url = host.feed("talk.xml", "Late Talk", "Old show");
        host.feedly(new Feedly().feed(url, false));
        PodcastRefresher.start(app(), false);
        // Delivers the start intents the refresher queued; under Robolectric, startService only
        // records them.
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);
        // Subscription is asynchronous, so the test waits for exactly one stored feed before
        // changing the file.
        await(() -> PodcastRefresher.getInstance().getAllFeeds(false, false).size() == 1);

        // The file name is the same, so the URL is unchanged. New show comes first as the newer
        // item, and Old_show.mp3 is reused.
        host.feed("talk.xml", "Late Talk", "New show", "Old show");
        PodcastRefresher.refreshPodcasts(app(), true);
        // The refresh's service starts are only recorded until this delivers them.
        PodcastHost.runStartedServices();

        await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                for (Article a : ((Feed) f).getArticles()) {
                    if ("New show".equals(a.getTitle())) return true;
                }
            }
            return false;
        });
    }
}
