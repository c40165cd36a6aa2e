/*
 * Drives the add-subscription screen as a user would. Both tests open the podcast list tab and
 * deliver its started services. Each then types a URL into AddSubscriptionActivity, presses the
 * button labelled CHECK and waits for the MSG_FEED_IS_OK toast. The first then presses ADD and
 * waits for the title in the list, and the second inspects the parsed feed directly.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.bridenex.R;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.rss.Article;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        // Kept so its window can be searched for the new title at the end.
        Activity podcasts = Robolectric.buildActivity(MediaBrowserTabActivity.class,
                new Intent().putExtra("parentTag", "PodcastListFragment")).setup().get();
        PodcastHost.runStartedServices();

        AddSubscriptionActivity add = Robolectric.buildActivity(AddSubscriptionActivity.class).setup().get();
        add.urlEdit.setText(url);
        // Buttons are found by their label text, read from the same string resource the screen
        // uses.
        text(add.getWindow().getDecorView(), add.getString(R.string.CHECK)).performClick();
        // The check runs in the background, and the toast text is the only sign that it passed.
        await(() -> add.getString(R.string.MSG_FEED_IS_OK).equals(ShadowToast.getTextOfLatestToast()));
        text(add.getWindow().getDecorView(), add.getString(R.string.ADD)).performClick();

        // The wait fails after 30 s if the title never shows in the list.
        assertNotNull(await(() -> text(podcasts.getWindow().getDecorView(), "Morning News")));
    }

    @Test
    public void checkReadsEachItemOnce() throws Exception {
        host = new PodcastHost();
        // A handwritten feed: the first item has a non-numeric enclosure length and an extra
        // category element, and the second is plain. Neither MP3 exists on the site, so only
        // parsing is exercised.
        Files.writeString(new File(host.site, "garden.xml").toPath(), "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Garden Cast</title>"
                + "<item><title>Roses</title><enclosure url=\"" + host.url("Roses.mp3") + "\" length=\"abc\" type=\"audio/mpeg\"/><category>Flowers</category></item>"
                + "<item><title>Tulips</title><enclosure url=\"" + host.url("Tulips.mp3") + "\" length=\"1000\" type=\"audio/mpeg\"/></item></channel></rss>");
        Robolectric.buildActivity(MediaBrowserTabActivity.class, new Intent().putExtra("parentTag", "PodcastListFragment")).setup();
        PodcastHost.runStartedServices();

        AddSubscriptionActivity add = Robolectric.buildActivity(AddSubscriptionActivity.class).setup().get();
        add.urlEdit.setText(host.url("garden.xml"));
        text(add.getWindow().getDecorView(), add.getString(R.string.CHECK)).performClick();
        await(() -> add.getString(R.string.MSG_FEED_IS_OK).equals(ShadowToast.getTextOfLatestToast()));
        List<String> titles = new ArrayList<>();
        // newFeed holds what the check parsed.
        for (Article a : add.newFeed.getArticles()) titles.add(a.getTitle());
        // An exact list, so a duplicated or dropped item, such as Roses read twice, fails.
        assertEquals(List.of("Roses", "Tulips"), titles);
    }
}
