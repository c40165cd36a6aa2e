/*
 * Serves a podcast feed whose episode is a 120-second mp3 and waits for the download. It then
 * registers the downloaded file's duration with ShadowMediaPlayer, taps the episode row, and waits
 * until PlayerController reports that file playing. The player is bound by hand because no
 * MainActivity runs here. The After method stops the podcast host.
 */
package unnamed;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.bridenex.TestHost;
import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.rss.Feed;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        PodcastHost.subscribe(url);
        Feed feed = PodcastHost.awaitFeed(PodcastHost::downloaded);
        String file = SubscriptionHelper.getArticleFileName(feed, feed.getArticle(0));
        // The media store row for the downloaded file supplies the duration, so the shadow player
        // reports the same length the app's library holds.
        try (Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {file}, null)) {
            c.moveToFirst();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }

        Activity episodes = PodcastHost.episodes(feed);
        View row = PodcastHost.row(episodes.getWindow().getDecorView(), "Whales");
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        // performItemClick calls the list's item-click listener with the row's position and id,
        // the same path a tap takes.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));

        await(PlayerController::isPlaying);
        // Compares paths through TrackRepository, so the check passes only if the current track is
        // the downloaded file.
        assertEquals(file, TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }
}
