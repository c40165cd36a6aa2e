/*
 * Drives the video screen the way a user does: pausing, seeking and resuming through the
 * controller, surface changes, subtitles with and without a delay, the aspect-ratio dialog and a
 * missing subtitle file. video() makes a 20 s clip and can put an .srt beside it. open() starts
 * VideoActivity at position 0 with the device state it reads. Looper time is the only clock here,
 * because the shadow player computes its position from the same clock that idleFor advances.
 * subtitleAt() therefore moves playback to an exact millisecond, and the tests must ask for
 * positions in increasing order.
 */
package com.bridenex.gui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.media.MediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import unnamed.VideoMediaController;

/** The video screen's controller, subtitles and options, driven as the user does. */
@RunWith(RobolectricTestRunner.class)
public class VideoControlsTest {
    /**
     * Two cues: Hello from 2 s to 4 s and World from 6 s to 7 s. The subtitle tests probe before,
     * inside and between these times.
     */
    private static final String SRT = "1\n00:00:02,000 --> 00:00:04,000\nHello\n\n2\n00:00:06,000 --> 00:00:07,000\nWorld\n\n";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 20 s video in the movies folder, with the given .srt text next to it (none when null). */
    private File video(String srt) throws Exception {
        File dir = new File(TestHost.device().getParentFile(), "Movies");
        dir.mkdirs();
        File f = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        // Only the Uri form is registered, with 20000 ms, because open() passes the file as intent
        // data.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(f.getPath())), new ShadowMediaPlayer.MediaInfo(20000, 0));
        if (srt != null) {
            // Same base name as the video, which is the name the subtitle tests and the delay test
            // look up.
            Files.write(new File(dir, "clip.srt").toPath(), srt.getBytes("UTF-8"));
        }
        return f;
    }

    /** Opens the video with the intent PlayerService.openVideo sends, as the device does (window surface, battery, tasks). */
    private VideoActivity open(File video) {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        service.setup(false);
        // Position 0 starts at the beginning, so later positions equal the looper time that has
        // passed.
        Intent intent = new Intent(app, VideoActivity.class).setData(Uri.parse(video.getPath())).putExtra("position", 0);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = intent.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.playbackController).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs pending work without moving the clock.
        idle(0);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The subtitle text once playback reaches the given position. */
    private static String subtitleAt(VideoActivity activity, int ms) {
        // Idles by the gap from the current position to the target. For example, at 1500 with a
        // target of 3000 it advances 1500.
        idle(ms - activity.playbackController.getCurrentPosition());
        // The text view VideoActivity lays over the video, second in its root.
        return ((TextView) root(activity).getChildAt(1)).getText().toString().trim();
    }

    private static ViewGroup root(VideoActivity activity) {
        // The first child of the content frame is the activity's own root layout. Child 1 of it is
        // the subtitle text and child 2 is the controller bar.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void pauseSeekAndResumeThroughTheController() throws Exception {
        VideoActivity activity = open(video(null));
        idle(2000);
        activity.findViewById(R.id.pause).performClick();
        assertFalse(activity.playbackController.isPlaying());
        int paused = activity.playbackController.getCurrentPosition();
        // Three seconds pass while paused, and the position must not move.
        idle(3000);
        assertEquals(paused, activity.playbackController.getCurrentPosition());
        SeekBar bar = (SeekBar) activity.findViewById(R.id.mediacontroller_progress);
        // Progress 500 is expected to land at 10000 of 20000 ms, so the bar spans 1000 steps.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        idle(0);
        assertEquals(10000, activity.playbackController.getCurrentPosition());
        activity.findViewById(R.id.pause).performClick();
        idle(1000);
        assertTrue(activity.playbackController.isPlaying());
        int resumed = activity.playbackController.getCurrentPosition();
        // Resumed at 10000 and idled for 1000 ms, which gives about 11000. The 100 ms margin
        // covers the looper's own steps.
        assertTrue("at " + resumed, resumed >= 11000 && resumed < 11100);
    }

    @Test
    public void surfaceChangeKeepsAPausedVideoPaused() throws Exception {
        VideoActivity activity = open(video(null));
        idle(2000);
        activity.findViewById(R.id.pause).performClick();
        int paused = activity.playbackController.getCurrentPosition();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.playbackController).getFakeSurfaceHolder();
        // Only surfaceChanged is sent, with no new surfaceCreated, and the paused player must not
        // restart or move.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, 0, 320, 240); // e.g. the screen turned
        }
        // Gives any restart the time to happen before the checks.
        idle(1000);
        assertFalse(activity.playbackController.isPlaying());
        assertEquals(paused, activity.playbackController.getCurrentPosition());
    }

    @Test
    public void subtitleLinesShowAtTheirTimes() throws Exception {
        VideoActivity activity = open(video(SRT));
        // In order: before the first cue, inside it, between the cues, inside the second cue and
        // after it.
        assertEquals("", subtitleAt(activity, 1500));
        assertEquals("Hello", subtitleAt(activity, 3000));
        assertEquals("", subtitleAt(activity, 5000));
        assertEquals("World", subtitleAt(activity, 6500));
        assertEquals("", subtitleAt(activity, 7500));
    }

    @Test
    public void subtitleDelayKeepsEachLineLonger() throws Exception {
        File clip = video(SRT);
        VideoActivity activity = open(clip);
        // The controller, first in the bar VideoActivity puts under the video.
        VideoMediaController controller = (VideoMediaController) ((ViewGroup) root(activity).getChildAt(2)).getChildAt(0);
        TextView text = (TextView) root(activity).getChildAt(1);
        // A 1000 ms delay. Hello must still show at 4.5 s, past its 4 s end, and be gone by 5.5 s,
        // so each line is held about a second longer.
        controller.setSubtitlesWithDelay(text, clip.getPath().replace(".mp4", ".srt"), true, 1000);
        assertEquals("Hello", subtitleAt(activity, 4500));
        assertEquals("", subtitleAt(activity, 5500));
    }

    @Test
    public void aspectRatioStretchesTheVideoAndBack() throws Exception {
        VideoActivity activity = open(video(null));
        // The decoder reports a 640x240 picture: the view keeps that shape inside the screen.
        MediaPlayer player = (MediaPlayer) PlayerService.player;
        // The shadow's size fields are set directly so the player reports 640x240. Then the
        // listener the view registered is called by hand, as a decoder would call it.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 240);
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(player, "mOnVideoSizeChangedListener").onVideoSizeChanged(player, 640, 240);
        idle(0);
        View video = (View) activity.playbackController;
        assertTrue(video.getHeight() < root(activity).getHeight());
        // Two passes over the same dialog item. The first expects the video stretched to the
        // root's height: a root 800 high and a view 300 high would give about 2.667. The second
        // expects the scale back at 1.
        for (float expected : new float[] {(float) root(activity).getHeight() / video.getHeight(), 1f}) {
            activity.showDialog(0);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
            assertEquals(expected, video.getScaleY(), 0.001f);
        }
    }

    @Test
    public void aMissingSubtitleFileLeavesSubtitlesOff() throws Exception {
        VideoActivity activity = open(video(null));
        // With no clip.srt beside the video, the file label shows the not-found string.
        assertEquals(app.getString(R.string.SBT_NOT_FOUND_MSG), ((TextView) activity.findViewById(R.id.subtitlesFile)).getText().toString());
        CheckBox check = (CheckBox) activity.findViewById(R.id.subtitlesOnOff);
        // The click tries to turn subtitles on, and the activity must leave the box unchecked
        // because there is nothing to load.
        check.performClick();
        idle(0);
        assertFalse(check.isChecked());
        // At 3 s a loaded file would show Hello, so the empty text shows nothing was loaded.
        assertEquals("", subtitleAt(activity, 3000));
    }
}
