package com.bridenex;

import static com.bridenex.playback.ToneFiles.encode;
import static com.bridenex.playback.ToneFiles.sine;
import static com.bridenex.playback.ToneFiles.wav;

import android.os.Environment;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.MediaProvider;

/** The host's part for tests: mounted storage, the media provider, audio files in the music folder. */
public final class TestHost {

    private TestHost() {}

    /** Mounts the external storage and registers the media provider stand-in; returns the music folder. */
    public static File device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        return music;
    }

    /** An MP3 of the given length in seconds with ID3 title, artist and album, made with lame. */
    public static File mp3(File dir, String name, double seconds, String title, String artist, String album) throws Exception {
        File out = new File(dir, name);
        return encode(out, "lame", "--quiet", "-b", "128", "--id3v2-only", "--tt", title, "--ta", artist, "--tl", album,
                wav(dir, sine(seconds, 440, 660, 0.3)).getPath(), out.getPath());
    }
}
