/*
 * Opens an M3U file through a VIEW intent sent to the start-up activity. The activity that
 * start-up tries to open is handed to a fresh MainActivity, and the test waits for the first
 * listed song to play. The playlist is then checked for which entries survived the import and in
 * what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.gui.mediabrowser.LibraryHost;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** An M3U file opened with the app is scanned into an Android playlist, imported and played. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileRunnableTest {

    @Test
    public void openedM3uIsImportedAndPlayed() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta", "Gamma");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // songs last while the test looks
        File m3u = new File(music, "Trip.m3u");
        // Gamma.mp3 is relative to the m3u's folder, Missing.mp3 names no file, and the last entry
        // is an absolute path.
        Files.write(m3u.toPath(), List.of("#EXTM3U", "Gamma.mp3", "Missing.mp3", new File(music, "Alpha.mp3").getPath()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(m3u), "audio/x-mpegurl");
        Intent next = shadowOf(Robolectric.buildActivity(StartupActivity.class, view).setup().get()).getNextStartedActivity();
        // Cleared so the MainActivity built next makes a new controller rather than using the one
        // left in the static.
        MainActivity.controller = null;
        Robolectric.buildActivity(MainActivity.class, next).setup();
        LibraryHost.awaitPlaying("Gamma.mp3");
        // Two tracks remain: the missing entry is dropped and file order is kept, so index 1 is
        // Alpha.
        assertEquals(2, PlayerController.getPlaylist().size());
        assertEquals(new File(music, "Alpha.mp3").getPath(), TrackRepository.getPath(PlayerController.getPlaylist().getTrack(1).trackId));
    }
}
