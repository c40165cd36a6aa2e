package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.bridenex.R;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Subscribe to a feed by its URL (Check, then Add); the podcast list then shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class SubscribeByUrlTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void subscribedFeedIsListed() throws Exception {
        host = new PodcastHost();
        String url = host.feed("news.xml", "Morning News", "Episode two", "Episode one");
        Activity podcasts = Robolectric.buildActivity(MediaBrowserTabActivity.class,
                new Intent().putExtra("parentTag", "PodcastListFragment")).setup().get();
        PodcastHost.runStartedServices();

        AddSubscriptionActivity add = Robolectric.buildActivity(AddSubscriptionActivity.class).setup().get();
        add.urlEdit.setText(url);
        text(add.getWindow().getDecorView(), add.getString(R.string.CHECK)).performClick();
        await(() -> add.getString(R.string.MSG_FEED_IS_OK).equals(ShadowToast.getTextOfLatestToast()));
        text(add.getWindow().getDecorView(), add.getString(R.string.ADD)).performClick();

        assertNotNull(await(() -> text(podcasts.getWindow().getDecorView(), "Morning News")));
    }
}
