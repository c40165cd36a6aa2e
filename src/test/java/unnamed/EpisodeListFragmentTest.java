package unnamed;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridenex.gui.mediabrowser.EpisodeListActivity;
import com.bridenex.gui.rss.AddSubscriptionActivity;
import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The episode list's long-press menu: Remove deletes a downloaded episode's file, Skip takes a queued one out of the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class EpisodeListFragmentTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void removeDeletesDownloadedEpisode() throws Exception {
        host = new PodcastHost();
        String url = host.feed("birds.xml", "Bird Song", "Robins");
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        FeedXmlHandler rss = new FeedXmlHandler(url);
        rss.load();
        AddSubscriptionActivity.subscribe(rss.getFeed());
        Feed feed = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                Article a = ((Feed) f).getArticle(0);
                if (a.getState() == 2 && new File(SubscriptionHelper.getArticleFileName((Feed) f, a)).isFile()) return (Feed) f;
            }
            return null;
        });
        File file = new File(SubscriptionHelper.getArticleFileName(feed, feed.getArticle(0)));

        Activity episodes = Robolectric.buildActivity(EpisodeListActivity.class, new Intent(app(), EpisodeListActivity.class)
                .putExtra("title", feed.getTitle()).putExtra("feed_id", feed.getDownloadId()).putExtra("feed_path", feed.getPath())).setup().get();
        View row = await(() -> text(episodes.getWindow().getDecorView(), "Robins"));
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Play, Details, Remove

        await(() -> !file.exists() && PodcastRefresher.getInstance().getAllFeeds(true, false).get(0) instanceof Feed
                && ((Feed) PodcastRefresher.getInstance().getAllFeeds(true, false).get(0)).getArticle(0).getState() == 4);
    }

    @Test
    public void skipTakesQueuedEpisodeOutOfQueue() throws Exception {
        host = new PodcastHost();
        String url = host.feed("owls.xml", "Night Owls", "Barn owls");
        host.hold("Barn_owls.mp3");
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        FeedXmlHandler rss = new FeedXmlHandler(url);
        rss.load();
        AddSubscriptionActivity.subscribe(rss.getFeed());
        Feed feed = await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                if (((Feed) f).getArticle(0).getState() == 1) return (Feed) f;
            }
            return null;
        });

        Activity episodes = Robolectric.buildActivity(EpisodeListActivity.class, new Intent(app(), EpisodeListActivity.class)
                .putExtra("title", feed.getTitle()).putExtra("feed_id", feed.getDownloadId()).putExtra("feed_path", feed.getPath())).setup().get();
        View row = await(() -> text(episodes.getWindow().getDecorView(), "Barn owls"));
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Skip, Details

        await(() -> ((Feed) PodcastRefresher.getInstance().getAllFeeds(true, false).get(0)).getArticle(0).getState() == 3);
    }
}
