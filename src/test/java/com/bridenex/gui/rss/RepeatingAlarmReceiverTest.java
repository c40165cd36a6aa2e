/*
 * Checks the alarm path of auto-download. Auto-download is switched on and saved, the podcast list
 * tab is opened so it schedules its alarm, and a one-episode feed is subscribed. The feed file
 * then gains an episode, and firing the stored alarm must lead to that episode being stored with
 * state 2.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.Feedly;
import unnamed.OptionsStore;
import unnamed.PodcastRefresher;

/** With auto-download on, the podcast list's repeating alarm refreshes the feeds and downloads a new episode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class RepeatingAlarmReceiverTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void alarmDownloadsNewEpisode() throws Exception {
        host = new PodcastHost();
        String url = host.feed("tech.xml", "Tech Bits", "Chips");
        host.feedly(new Feedly().feed(url, false));
        // Set and saved before the activity is built, so it is already in place when the podcast
        // list starts.
        Options.podcastAutoDownload = true;
        OptionsStore.save();
        Robolectric.buildActivity(MediaBrowserTabActivity.class, new Intent().putExtra("parentTag", "PodcastListFragment")).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns null until an alarm is scheduled, so await polls until
        // one exists and returns it.
        ShadowAlarmManager.ScheduledAlarm alarm = await(alarms::peekNextScheduledAlarm);
        PodcastHost.runStartedServices();
        PodcastHost.subscribe(url);
        await(() -> PodcastRefresher.getInstance().getAllFeeds(false, false).size() == 1);

        // Screens is the newer item; Chips keeps its MP3.
        host.feed("tech.xml", "Tech Bits", "Screens", "Chips");
        // fireAlarm sends the alarm's pending intent, as the system does when the alarm goes off.
        alarms.fireAlarm(alarm);
        await(() -> {
            // Delivered on every poll, because the refresh and the downloads it leads to start
            // services at different times after the alarm.
            PodcastHost.runStartedServices();
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                for (Article a : ((Feed) f).getArticles()) {
                    if ("Screens".equals(a.getTitle()) && a.getState() == 2) return true;
                }
            }
            return false;
        });
    }
}
