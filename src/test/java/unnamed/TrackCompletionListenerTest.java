/*
 * Plays two one-second episodes from a podcast feed folder with auto-remove on. It checks that the
 * first file is deleted when it completes and that the second becomes current. Both files are
 * registered with ShadowMediaPlayer at the duration the media store reports, and the service is
 * started and bound. The main looper's clock is then advanced just past the first track's length,
 * so its completion runs within one idleFor call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** With auto-remove on, a podcast episode that has played to its end is deleted and the next one plays. */
@RunWith(RobolectricTestRunner.class)
public class TrackCompletionListenerTest {

    @Test
    public void playedEpisodeIsRemoved() throws Exception {
        TestHost.device();
        // The episodes are placed under the podcast download folder, in a folder named after the
        // feed.
        File feed = new File(Options.podcastDownloadFolder, "Garden Cast");
        feed.mkdirs();
        File roses = playable(TestHost.mp3(feed, "Roses.mp3", 1, "Roses", "Garden Cast", "Garden Cast"));
        File tulips = playable(TestHost.mp3(feed, "Tulips.mp3", 1, "Tulips", "Garden Cast", "Garden Cast"));
        Options.podcastAutoRemove = true;
        TestHost.service(PlayerService.class);
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        // Runs the work queued by the bind before the playlist is set.
        shadowOf(Looper.getMainLooper()).idle();

        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("Garden Cast", List.of(roses.getPath(), tulips.getPath())));
        PlayerController.play();
        // getDuration plus 50 ms passes the first track's end, about 1 s for these files. Its
        // completion fires, and no more time is given to the second track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerController.getDuration() + 50));

        assertFalse(roses.exists());
        assertTrue(tulips.exists());
        assertEquals(tulips.getPath(), TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }

    /**
     * Reads the file's duration from the media store and registers it with ShadowMediaPlayer, so
     * the player sees the library's length. It returns the same file, so calls can wrap
     * TestHost.mp3.
     */
    private static File playable(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {file.getPath()}, null)) {
            c.moveToFirst();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }
        return file;
    }
}
