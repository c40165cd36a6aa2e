/*
 * Plays two short tracks in a PlayerService built directly and checks the mini player notification
 * through the views it would show. shown inflates the posted notification's RemoteViews, and await
 * pumps the main looper until a condition holds. Robolectric only records started services. So
 * each button click is completed by taking the service intent the click started and passing it to
 * the service's startCommand by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The mini player notification while the service plays, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The posted notification's views, as the status bar shows them. */
    private View shown() {
        // Id 1 is the id the test expects the service to post under. The result is null before
        // anything is posted, and shown passes that null on.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // apply inflates the RemoteViews into real views, so their text can be read and their
        // clicks performed.
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls at most 100 times, 50 ms apart, about 5 s in all. Each round idles the main looper
        // so posted work runs. The final assert fails if the condition never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private boolean showsTrack(String name) {
        View v = shown();
        // Matches the end of the text, where the track title is expected. Each mp3 is tagged with
        // its file name as title.
        return v != null && ((TextView) v.findViewById(R.id.miniPlayerExpandedArtistTitleTextView)).getText().toString().endsWith(name);
    }

    @Test
    public void appearsWhilePlayingAndItsButtonsWork() throws Exception {
        File music = TestHost.device();
        for (String name : new String[] {"a.mp3", "b.mp3"}) {
            File f = TestHost.mp3(music, name, 3, name, "Artist", "Album");
            // Registers a 3000 ms duration for each file, so the shadow media player knows the
            // data source when the service prepares it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        service.get().setup(false);
        service.get().openPlaylist(music.getPath(), null);
        service.get().play();
        // Waits for the first track, which shows that the playlist opened in file order.
        await(() -> showsTrack("a.mp3"));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        shown().findViewById(R.id.miniPlayerExpandedCoverArtImage).performClick(); // tap opens the player screen
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shown().findViewById(R.id.miniPlayerExpandedNextButton).performClick();
        // The clicked button only recorded a service intent. startCommand delivers it with flags 0
        // and start id 1, and the next delivery uses start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Waits for the second track and for canPause, so the play button below acts on a playing
        // service.
        await(() -> showsTrack("b.mp3") && service.get().canPause());
        shown().findViewById(R.id.miniPlayerExpandedPlayButton).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // canPause turning false shows that the play button paused playback.
        await(() -> !service.get().canPause());
        service.destroy();
    }
}
