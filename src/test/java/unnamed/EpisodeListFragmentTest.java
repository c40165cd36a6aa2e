/*
 * Drives the episode list's long-press menu against a local feed served by PodcastHost, with
 * NetDownloadManager registered as a Robolectric shadow. Each test serves one feed with one
 * episode, starts the refresher and its services, subscribes, and waits for the episode to reach
 * the state it needs. It then opens the episode list, long-presses the episode's row and clicks a
 * menu item. Finally it polls until the refresher's stored feed shows the expected article state.
 * The After method stops the host created by the test.
 */
package unnamed;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.rss.Feed;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        PodcastHost.subscribe(url);
        // Waits until the feed's episode counts as downloaded, so the menu offers Remove.
        Feed feed = PodcastHost.awaitFeed(PodcastHost::downloaded);
        File file = new File(SubscriptionHelper.getArticleFileName(feed, feed.getArticle(0)));

        Activity episodes = PodcastHost.episodes(feed);
        View row = PodcastHost.row(episodes.getWindow().getDecorView(), "Robins");
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        // Calls the list's long-click listener directly, with the same position and id a real long
        // press would pass. This opens the menu as an alert dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Play, Details, Remove

        // Polls both the file's absence and the stored article state, because removal finishes on
        // other threads. State 4 is the value the refresher's copy must reach once the episode is
        // removed.
        await(() -> !file.exists() && PodcastRefresher.getInstance().getAllFeeds(true, false).get(0) instanceof Feed
                && ((Feed) PodcastRefresher.getInstance().getAllFeeds(true, false).get(0)).getArticle(0).getState() == 4);
    }

    @Test
    public void skipTakesQueuedEpisodeOutOfQueue() throws Exception {
        host = new PodcastHost();
        String url = host.feed("owls.xml", "Night Owls", "Barn owls");
        // The episode's media file is held before the refresher starts. The wait below is for
        // state 1, the queued case that the menu's Skip acts on.
        host.hold("Barn_owls.mp3");
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);
        Feed feed = PodcastHost.awaitFeed(f -> f.getArticle(0).getState() == 1);

        Activity episodes = PodcastHost.episodes(feed);
        View row = PodcastHost.row(episodes.getWindow().getDecorView(), "Barn owls");
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Skip, Details

        // Skip is confirmed when the refresher's stored article reaches state 3. The poll gives
        // its background work time to finish.
        await(() -> ((Feed) PodcastRefresher.getInstance().getAllFeeds(true, false).get(0)).getArticle(0).getState() == 3);
    }
}
