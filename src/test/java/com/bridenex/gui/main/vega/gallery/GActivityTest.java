/*
 * Robolectric test of the cover-flow gallery. It makes two MP3s and registers their media-store
 * durations with ShadowMediaPlayer, then plays them as a playlist and opens the gallery from the
 * main screen. There is no GL thread under Robolectric, so the test calls the renderer's surface
 * and frame callbacks itself. It sends a leftward drag to the cover view and waits for the swing
 * to carry the second cover past -rightX. After drawing one frame, it polls until the player's
 * current track changes to the second song.
 */
package com.bridenex.gui.main.vega.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** In the cover-flow gallery, dragging the covers to the left and letting go plays the next track. */
@RunWith(RobolectricTestRunner.class)
public class GActivityTest {

    @Test
    public void draggingTheCoversLeftPlaysTheNextTrack() throws Exception {
        File music = TestHost.device();
        List<String> songs = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            String path = TestHost.mp3(music, name + ".mp3", 2, name, "Artist", "Album").getPath();
            // The media store's own duration is given to the shadow player, so playback lengths
            // match the library.
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {"duration"}, "_data = ?", new String[] {path}, null)) {
                // moveToFirst relies on TestHost.mp3 having already put the file into the media
                // store.
                c.moveToFirst();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(c.getInt(0), 0));
            }
            songs.add(path);
        }
        TestHost.service(PlayerService.class);
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        // The bind finishes on the looper, and it must be done before the playlist is handed to
        // the player.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("flow", songs));
        PlayerController.play();
        // The track playing before the drag is kept so the final loop can detect a change away
        // from it.
        long first = PlayerController.getCurrentTrack();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the device's GL ES 2.0
        // The GL version is set before GActivity is built.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Options.newVegaViewEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        GActivity gallery = Robolectric.buildActivity(GActivity.class, new Intent(main, GActivity.class)).setup().get();
        View covers = ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        gallery.renderer.onSurfaceCreated(null, null); // what the GL thread does once the surface is there
        // The surface is given the cover view's own size, so visibleSize is based on that view.
        gallery.renderer.onSurfaceChanged(null, covers.getWidth(), covers.getHeight());
        // The drag runs from 95% to 18% of visibleSize. With a visibleSize of 1000, for example,
        // it goes from x 950 to x 180.
        float from = gallery.renderer.visibleSize * 0.95f, to = gallery.renderer.visibleSize * 0.18f;
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, are 50 and 60 ms apart, and keep y at 100, so
        // only x changes.
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 100, 0));
        covers.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 100, 0));
        // The loop stops once planes[1].x has reached -rightX or gone past it, or after about 5 s.
        for (int i = 0; i < 500 && gallery.renderer.planes[1].x > -gallery.renderer.rightX; i++)
            Thread.sleep(10); // the swing runs on its own thread
        // The frame is drawn by hand after the swing, so the renderer's frame work runs here on
        // the test thread.
        gallery.renderer.onDrawFrame(null);
        for (int i = 0; i < 500 && PlayerController.getCurrentTrack() == first; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The second path added to the playlist must now be the one playing.
        assertEquals(songs.get(1), TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }
}
