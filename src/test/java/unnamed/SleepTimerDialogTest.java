/*
 * Checks the sleep timer against a real playing track, with the main looper's clock advanced by
 * hand. The Before method resets saved settings and player statics as for a new process. It makes
 * a 10-minute mp3 known to both the media store and ShadowMediaPlayer, starts the service and main
 * activity, and polls until playback runs. Each test sets the timer through the dialog that the
 * sleep-timer action opens, then moves time with idleFor. Playback is checked just before and just
 * after each expected deadline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionRenewSleepTimer;
import com.bridenex.actions.ActionContainer$ActionSleepTimer;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerDialogTest {

    /** A 10-minute song playing in the running service, the player screen bound to it. */
    @Before
    public void play() throws Exception {
        new File(AppConstants.SETTINGS_FILE).delete(); // settings, history and statics as in a new process
        new File(AppConstants.APP_DIR, "history.txt").delete();
        PlayerService.player = null;
        PlayerService.playState = 0;
        PlayerService.setTrackId(-1);
        PlaylistNavigator.getInstance().setPlaylist(null);
        File song = TestHost.mp3(TestHost.device(), "night.mp3", 600, "Night", "Singer", "Album");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {song.getPath()}, null)) {
            c.moveToFirst(); // the system player (the host's) knows the file with the duration the provider reads
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }
        TestHost.service(PlayerService.class);
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // savePlaylist builds a one-song playlist named night, and the controller is given it as
        // its playlist model before play.
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("night", List.of(song.getPath())));
        PlayerController.play();
        // Up to 1000 rounds of about 10 ms, roughly 10 s. Each round idles the main looper so the
        // service's posted work runs.
        for (int i = 0; i < 1000 && !PlayerController.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PlayerController.isPlaying());
    }

    /** Sets the sleep time in the dialog the sleep-timer action opens, as hours and minutes, and confirms. */
    private static void setInDialog(int hours, int minutes) {
        new ActionContainer$ActionSleepTimer().execute();
        SleepTimerDialog dialog = (SleepTimerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker as a user would. The positive button applies it, and the idle
        // runs the work the click posts.
        dialog.updateTime(hours, minutes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pass(int seconds) {
        // idleFor advances the looper clock by the given seconds and runs everything that falls
        // due. A timer whose deadline passes fires inside the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A 2-minute sleep timer set in the dialog pauses playback when it runs out, not before. */
    @Test
    public void playbackStopsWhenTimerRunsOut() {
        setInDialog(0, 2);
        assertEquals(1, PlayerController.getSleepTime()); // whole minutes left
        // 115 s is just under the 120 s deadline, and 10 s more, 125 s in all, is past it.
        pass(115);
        assertTrue(PlayerController.isPlaying());
        pass(10);
        assertFalse(PlayerController.isPlaying());
        assertEquals(-1, PlayerController.getSleepTime());
    }

    /** Renewing restarts the saved time; setting a new time cancels the running timer. */
    @Test
    public void renewAndCancel() {
        setInDialog(0, 2);
        // Timeline: the first timer is due at 120 s. Renewing at 50 s moves the deadline to 170 s.
        // At 140 s a 3-minute timer replaces it, due at 320 s. At 200 s, past 170, playback still
        // runs, and at 325 s it has stopped.
        pass(50);
        new ActionContainer$ActionRenewSleepTimer().execute();
        pass(90); // past the first timer's end: still playing
        assertTrue(PlayerController.isPlaying());
        setInDialog(0, 3); // the renewed timer (due in 30 s) is cancelled
        pass(60);
        assertTrue(PlayerController.isPlaying());
        pass(125);
        assertFalse(PlayerController.isPlaying());
    }
}
