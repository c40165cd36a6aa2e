/*
 * Shared helpers for the playback tests. They reset the service's static state and bind to it,
 * make tagged MP3s that Robolectric's media player can open, name the current track, and poll a
 * condition while the main looper runs. Files are made playable before the app opens them, because
 * ShadowMediaPlayer needs each file's media info up front.
 */
package com.bridenex.playback;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import com.bridenex.TestHost;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppConstants;
import unnamed.PlayerController;
import unnamed.PlaylistNavigator;
import unnamed.TrackRepository;

/** The host's part for playback tests: the bound PlayerService, audio files the system player knows. */
final class PlayerHost {

    private PlayerHost() {}

    /** The running PlayerService, bound by PlayerController as the app binds it; no playback history, static state as in a new process. */
    static PlayerService connected() throws InterruptedException {
        // Playback history lives in a file under the app directory, which outlives a test, so it
        // is removed first.
        new File(AppConstants.APP_DIR, "history.txt").delete();
        // PlayerService's static fields survive between tests in one JVM, so they are reset before
        // the service is created.
        PlayerService.player = null;
        PlayerService.playState = 0;
        PlayerService.setTrackId(-1);
        PlaylistNavigator.getInstance().setPlaylist(null);
        PlayerService service = TestHost.service(PlayerService.class);
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        // Idling the main looper delivers the bind callback, so PlayerController is connected when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Tagged MP3s of the given seconds in the music folder, each known to the system player; returns their paths. */
    static List<String> songs(double seconds, String... names) throws Exception {
        File dir = TestHost.device();
        List<String> paths = new ArrayList<>();
        for (String name : names)
            paths.add(playable(TestHost.mp3(dir, name + ".mp3", seconds, name, "Artist " + name, "Album " + name)).getPath());
        return paths;
    }

    /** The file name of the service's current track. */
    static String current() {
        // Tests compare only the file name, so the folder does not matter.
        return new File(TrackRepository.getPath(PlayerController.getCurrentTrack())).getName();
    }

    /** Lets the system player (the host's ShadowMediaPlayer) open the file, with the duration the media provider reads from it. */
    static File playable(File file) {
        // The duration comes from the media provider's row for this path, so the file has to be
        // known to the provider first.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {file.getPath()}, null)) {
            c.moveToFirst();
            // MediaInfo gets that duration and a preparation delay of 0, so prepare completes at
            // once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }
        return file;
    }

    /** Runs the main looper and lets the app's own threads work until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the main looper's due tasks, and the 10 ms sleep gives the app's
        // background threads real time to progress.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the last round, so a condition that turns true on the final idle
        // still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached");
    }
}
