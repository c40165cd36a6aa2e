/*
 * Tests search and subscribe on AddPodcastActivity. Two feeds are registered with Feedly, the
 * refresher is started and a search for cycling is run. The Cycling Weekly row is clicked and the
 * first item of the dialog that follows is chosen, after which the feed must appear among the
 * stored feeds.
 */
package com.bridenex.gui.rss.podcasts;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.rss.Feed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Feedly;
import unnamed.PodcastRefresher;

/** Search podcasts by words (through Feedly), pick a hit and Subscribe: the feed is subscribed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class AddPodcastActivityTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void searchHitIsSubscribed() throws Exception {
        host = new PodcastHost();
        host.feedly(new Feedly().feed(host.feed("cook.xml", "Kitchen Table", "Bread"), false)
                .feed(host.feed("bike.xml", "Cycling Weekly", "Gears"), false));
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();

        AddPodcastActivity add = Robolectric.buildActivity(AddPodcastActivity.class).setup().get();
        // A lower-case query matched against the title Cycling Weekly.
        add.searchView.getSearchBox().setText("cycling");
        add.searchView.getSearchButton().performClick();
        // Results arrive asynchronously, so await polls until the title shows inside the search
        // view; the loop then climbs to the view whose parent is the list, so the click gets a row
        // the list knows.
        View hit = await(() -> text(add.searchView, "Cycling Weekly"));
        while (!(hit.getParent() instanceof ListView)) hit = (View) hit.getParent();
        ListView list = (ListView) hit.getParent();
        // getPositionForView maps the row back to its adapter position; the id passed is 0.
        list.performItemClick(hit, list.getPositionForView(hit), 0);
        // Picks item 0 of the latest alert dialog, the one the row click opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(false, false)) {
                if ("Cycling Weekly".equals(((Feed) f).getTitle())) return true;
            }
            return false;
        });
    }
}
