/*
 * Static helpers that give Robolectric tests a device-like environment and content. device mounts
 * external storage, lists the app's process and registers MediaProvider for the media authority.
 * mp3 renders a tone to WAV and encodes it with ID3 tags, and service creates a service and
 * registers its binder for bindService. playerScreen combines these to open MainActivity on a
 * given song, while texts and listOf walk a view tree depth first for assertions.
 */
package com.bridenex;

import static com.bridenex.playback.ToneFiles.encode;
import static com.bridenex.playback.ToneFiles.sine;
import static com.bridenex.playback.ToneFiles.wav;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.MediaProvider;
import unnamed.PlayerController;
import unnamed.TrackRepository;

/** The host's part for tests: mounted storage, the media provider, audio files in the music folder. */
public final class TestHost {

    private TestHost() {}

    /** Mounts the external storage, lists the app's process and registers the media provider stand-in; returns the music folder. */
    public static File device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                List.of(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The authority "media" is the one MediaStore content URIs use, so media queries reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // A second call finds the folder already there and returns the same path.
        music.mkdirs();
        return music;
    }

    /** An MP3 of the given length in seconds with ID3 title, artist and album, made with lame. */
    public static File mp3(File dir, String name, double seconds, String title, String artist, String album) throws Exception {
        // A temporary WAV of the tone is first written into dir next to the target file.
        File out = new File(dir, name), wav = wav(dir, sine(seconds, 440, 660, 0.3));
        try {
            // Encodes at 128 kbit/s with ID3v2 tags only, where --tt, --ta and --tl set the title,
            // artist and album.
            return encode(out, "lame", "--quiet", "-b", "128", "--id3v2-only", "--tt", title, "--ta", artist, "--tl", album, wav.getPath(), out.getPath());
        } finally {
            wav.delete(); // the source tone is no song of the library
        }
    }

    /** Creates the service, as Android does on the first bind, and hands its binder to whoever binds it. */
    public static <T extends Service> T service(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // create runs only onCreate. onBind is then called once here, and its binder is handed to
        // every later bindService for this intent.
        T service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    /** The texts of the visible text views under view, in order, added to out. */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView)
                out.add(((TextView) view).getText().toString());
            // The ViewGroup check sits in the loop condition, so leaf views run no iterations.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The first list view under view, or null. */
    public static ListView listOf(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (listOf(((ViewGroup) view).getChildAt(i)) != null)
                return listOf(((ViewGroup) view).getChildAt(i));
        return null;
    }

    /** The player screen (the button view) with the song as the current track, the player service bound as the app binds it. */
    public static MainActivity playerScreen(File song) {
        service(PlayerService.class);
        // Called after the service's binder is registered, so the bind can reach it. The second
        // argument is null.
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        // The current track is set before the activity is built, so the screen opens on the song,
        // looked up by its path.
        PlayerService.setTrackId(TrackRepository.getInstance().getId(song.getPath()));
        Options.newVegaViewEnabled = false;
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }
}
