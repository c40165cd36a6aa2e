/*
 * Checks that a video started through PlayerService opens VideoActivity and carries on from the
 * position the service had reached. video() writes a small file and registers its length with
 * Robolectric's ShadowMediaPlayer under both the path and the Uri data source. open() sets up the
 * device state the activity reads when it starts, then drives the surface callbacks and idles the
 * main looper. The test seeks the service to 4 s before play, so the activity must be playing
 * inside the second after that.
 */
package com.bridenex.gui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import com.bridenex.TestHost;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** A video opened from the player service plays in VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A video file in the movies folder, known to the system player with the given length. */
    private File video(String name, int ms) throws Exception {
        // The Movies folder sits beside the folder TestHost.device() returns, so openPlaylist on
        // clip.getParent() finds the clip there.
        File dir = new File(TestHost.device().getParentFile(), "Movies");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The shadow player takes its length from the MediaInfo below, not from these zero
            // bytes.
            out.write(new byte[1024]);
        }
        // Duration ms and a preparation delay of 0, so prepare completes as soon as the looper
        // runs.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), info);
        // The same info is registered again under the Uri form, because a Uri data source is a
        // different lookup key from a plain path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(f.getPath())), info);
        return f;
    }

    /**
     * Starts the activity the service asks for as the device does (battery state, task list, the window's surface for
     * the video view) and lets the player prepare.
     */
    private VideoActivity open(Intent intent) {
        // A sticky battery broadcast at level 80 of scale 100, so a receiver the activity
        // registers gets a level at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = intent.getComponent();
        // Lists the started activity as the top running task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView view = (VideoView) activity.playbackController;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric never creates a surface by itself; calling surfaceCreated on every
        // registered callback lets the video view attach its surface to the player.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the queued prepare and start work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsFromTheServicePosition() throws Exception {
        File clip = video("clip.mp4", 10000);
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        service.setup(false);
        service.openPlaylist(clip.getParent(), null);
        // The seek happens before play, so the intent play() sends carries 4000.
        service.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idle();
        service.play();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoActivity activity = open(started);
        assertTrue(activity.playbackController.isPlaying());
        int position = activity.playbackController.getCurrentPosition();
        // Starting from 4000, the lower bound fails if the activity started at 0, and the upper
        // bound of 5000 allows the short time the looper advanced while preparing.
        assertTrue("at " + position, position >= 4000 && position < 5000);
    }
}
