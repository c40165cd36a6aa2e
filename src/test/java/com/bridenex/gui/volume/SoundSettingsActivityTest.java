/*
 * Checks that the sound settings screen's balance knob and mono button change what the MP3 decoder
 * produces. The knob is turned with synthetic touch events along a circle. The mono button is
 * clicked, and a playlist is played until its position moves. Afterwards, while holding the
 * playback loop's decode lock, the test opens the same file directly, decodes past the start and
 * compares the left and right samples of each frame against the dB balance read back from MpgLib.
 */
package com.bridenex.gui.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.mpg.MpgLib;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.MpgPlayback;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.RotaryDial;

@RunWith(RobolectricTestRunner.class)
public class SoundSettingsActivityTest {

    /**
     * Touches a point a quarter of the knob's width from its centre, at an angle counter-clockwise
     * from three o'clock. y is subtracted because screen y grows downward, so 90 degrees is
     * straight above the centre and 0 is to the right.
     */
    private static void touch(RotaryDial knob, int action, double degrees) {
        double r = knob.getWidth() / 4.0, rad = Math.toRadians(degrees);
        long t = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                (float) (knob.getWidth() / 2.0 + r * Math.cos(rad)), (float) (knob.getHeight() / 2.0 - r * Math.sin(rad)), 0));
    }

    /** Turning the balance knob clockwise and pressing mono: the decoder then gives one waveform, quieter on the left by the knob's dB. */
    @Test
    public void balanceKnobAndMonoButtonReachTheDecoder() throws Exception {
        File song = TestHost.mp3(TestHost.device(), "tone.mp3", 2, "Tone", "Piper", "Hills");
        TestHost.service(PlayerService.class);
        PlayerController.bind(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
        SoundSettingsActivity screen = Robolectric.buildActivity(SoundSettingsActivity.class).setup().get();
        RotaryDial knob = SoundSettingsActivity.getBalanceKnob(screen);
        touch(knob, MotionEvent.ACTION_DOWN, 90);
        // Stepping from 90 down to 50 in steps of 10 turns the knob clockwise from the top.
        for (int deg = 90; deg >= 50; deg -= 10)
            touch(knob, MotionEvent.ACTION_MOVE, deg);
        touch(knob, MotionEvent.ACTION_UP, 50);
        int db = MpgLib.getVolumeBalance();
        assertTrue("balance " + db, db > 0);
        ViewGroup panel = (ViewGroup) knob.getParent();
        panel.getChildAt(panel.getChildCount() - 1).performClick(); // the stereo-to-mono button
        assertTrue(Options.isStereo2Mono);

        Options.useExperimentalPlayerMode = true; // MP3 through MpgPlayer (mpg123 path)
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("tone", List.of(song.getPath())));
        PlayerController.play();
        // Waits up to about 10 s for the position to move, idling the main looper between real
        // sleeps because decoding runs on another thread.
        for (int i = 0; i < 1000 && PlayerController.getCurrentPosition() <= 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PlayerController.getCurrentPosition() > 0);
        short[] pcm = new short[4096];
        synchronized (MpgPlayback.decodeLock) { // after the playback loop has let go of the decoder
            assertEquals(0, MpgLib.open(song.getPath()));
            for (int i = 0; i < 10; i++) MpgLib.decode(pcm.length, pcm); // past the encoder delay
            MpgLib.close();
        }
        // Turns the balance back into a linear gain. A balance of 6 dB gives 10^-0.3, about 0.5,
        // so each left sample should be about half its right sample.
        double gain = Math.pow(10, -db / 20.0), peak = 0;
        // Samples are interleaved left then right. Under mono both channels carry one wave, so
        // left equals right times the gain, within 1.5 for rounding.
        for (int i = 0; i < pcm.length; i += 2) {
            assertEquals(pcm[i + 1] * gain, pcm[i], 1.5);
            peak = Math.max(peak, pcm[i + 1]);
        }
        // A peak above 5000 shows the frames hold the tone; silence would match the comparison
        // trivially.
        assertTrue(peak > 5000);
    }
}
