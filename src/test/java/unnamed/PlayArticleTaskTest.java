package unnamed;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.bridenex.TestHost;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A tap on a downloaded episode in the episode list plays its file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class PlayArticleTaskTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void tapPlaysDownloadedEpisode() throws Exception {
        host = new PodcastHost();
        TestHost.mp3(host.site, "Whales.mp3", 120, "Whales", "Sea Stories", "Sea Stories"); // a 2 s episode could end (and the player move on) before the test looks
        String url = host.feed("sea.xml", "Sea Stories", "Whales");
        PlayerController.bind(app(), null); // the player MainActivity binds at start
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
        String file = SubscriptionHelper.getArticleFileName(feed, feed.getArticle(0));
        try (Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {file}, null)) {
            c.moveToFirst();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }

        Activity episodes = Robolectric.buildActivity(EpisodeListActivity.class, new Intent(app(), EpisodeListActivity.class)
                .putExtra("title", feed.getTitle()).putExtra("feed_id", feed.getDownloadId()).putExtra("feed_path", feed.getPath())).setup().get();
        View row = await(() -> text(episodes.getWindow().getDecorView(), "Whales"));
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));

        await(PlayerController::isPlaying);
        assertEquals(file, TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }
}
