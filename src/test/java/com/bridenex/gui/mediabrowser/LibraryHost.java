/*
 * Static helpers for the media-browser tests. song() encodes a short tagged MP3 and records its
 * media-store duration in KNOWN. library() installs a media-player info provider that reads KNOWN,
 * so songs made before or after that call all report their duration. library() must run first in a
 * test: it resets the database singleton and track cache, makes the songs, starts the player
 * service and binds to it. await() and its users poll the main looper for up to 30 s, and row()
 * and click() find and tap list rows by text.
 */
package com.bridenex.gui.mediabrowser;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.playback.ToneFiles;
import com.bridenex.playback.PlayerService;
import unnamed.DatabaseHelper;
import unnamed.PlayerController;
import unnamed.TrackRepository;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part for the library tests: songs in the music folder the system player knows, the player service. */
public final class LibraryHost {

    /**
     * A holder of static helpers only, so it cannot be instantiated.
     */
    private LibraryHost() {}

    /** What the system player knows of each file: its duration as the media provider reads it. */
    private static final Map<DataSource, ShadowMediaPlayer.MediaInfo> KNOWN = new HashMap<>();

    /** Makes "Name.mp3" (1 s; title Name, artist "Artist Name", album "Album Name", genre "Genre Name") per name in dir; the system player knows each. */
    public static File songs(File dir, String... names) throws Exception {
        dir.mkdirs();
        // Each name gives the song title and the artist "Artist " plus the name.
        for (String name : names)
            song(dir, name, "Artist " + name);
        return dir;
    }

    /** Makes "Title.mp3" in dir, tagged with the title, the artist, album "Album Title" and genre "Genre Title"; the system player knows it. */
    public static void song(File dir, String title, String artist) throws Exception {
        dir.mkdirs();
        // The WAV is written to the parent folder so it never shows up among the songs. It is
        // deleted once it has been encoded.
        File f = new File(dir, title + ".mp3"), wav = ToneFiles.wav(dir.getParentFile(), ToneFiles.sine(1, 440, 660, 0.3));
        ToneFiles.encode(f, "lame", "--quiet", "--id3v2-only", "--tt", title, "--ta", artist, "--tl", "Album " + title,
                "--tg", "Genre " + title, wav.getPath(), f.getPath());
        wav.delete();
        // The duration query relies on the media store already holding the new file.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"duration"}, "_data = ?", new String[] {f.getPath()}, null)) {
            c.moveToFirst();
            // The map is keyed by DataSource, which is the same key the provider in library()
            // looks up.
            KNOWN.put(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
        }
    }

    /** The music folder with the named songs, and the player service, new and bound. */
    public static File library(String... names) throws Exception {
        // Each test is a fresh install: the app's library database opens anew in this test's data folder.
        java.lang.reflect.Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // The track cache is cleared along with the database so no tracks from an earlier test are
        // served.
        TrackRepository.getInstance().clearCache();
        // A file of an earlier test (still the player's last track in the app's database) is gone: it plays as 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> KNOWN.getOrDefault(source, new ShadowMediaPlayer.MediaInfo(0, 0)));
        File dir = songs(TestHost.device(), names);
        TestHost.service(PlayerService.class);
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dir;
    }

    /** Runs the main looper and lets the app's threads work until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 3000 rounds of about 10 ms each make the 30 s limit.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that became true in the last
        // round still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached");
    }

    /** Waits until the player plays the file of the given name. */
    public static void awaitPlaying(String fileName) throws InterruptedException {
        // Only the file name is compared, not the full path.
        await(() -> PlayerController.isPlaying() && fileName.equals(new File(TrackRepository.getPath(PlayerController.getCurrentTrack())).getName()));
    }

    /** Waits until the list shows a row whose item reads text; returns its position. */
    public static int row(ListView list, String text) throws InterruptedException {
        // A one-element array lets the lambda report the position it found.
        int[] at = {-1};
        await(() -> {
            // Scans from the last row to the first and compares String.valueOf of each item. With
            // duplicates it therefore finds the last one, and it stays at -1 while nothing
            // matches.
            for (at[0] = list.getCount() - 1; at[0] >= 0 && !text.equals(String.valueOf(list.getItemAtPosition(at[0]))); at[0]--);
            return at[0] >= 0;
        });
        return at[0];
    }

    /** Taps the list's row at the position. */
    public static void click(ListView list, int position) {
        // The row view is built fresh from the adapter, so a tap works even on a list that was
        // never laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }
}
