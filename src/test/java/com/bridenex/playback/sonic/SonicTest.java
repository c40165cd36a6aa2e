/*
 * Feeds 4 s of stereo sine to the shared Sonic instance at speed 2 in 4096-short chunks, draining
 * everything available after each chunk. It then checks that about half the samples come back and
 * that the left channel still carries 440 Hz. Speed is set back to 1 afterwards because the
 * instance is shared.
 */
package com.bridenex.playback.sonic;

import static com.bridenex.playback.ToneFiles.RATE;
import static com.bridenex.playback.ToneFiles.sine;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared Sonic (libsonic), fed the way MpgPlayback feeds it: counts in shorts, stereo. */
@RunWith(RobolectricTestRunner.class)
public class SonicTest {
    @Test public void speedTwoReturnsAboutHalfTheSamplesAtTheSamePitch() {
        Sonic sonic = Sonic.getInstance();
        sonic.setSpeed(2f);
        short[] in = sine(4, 440, 660, 0.5), chunk = new short[4096], out = new short[in.length];
        int sent = 0, received = 0;
        // Only whole chunks are sent. 352 800 shorts make 86 chunks, so 352 256 shorts are sent.
        for (; sent + chunk.length <= in.length; sent += chunk.length) {
            System.arraycopy(in, sent, chunk, 0, chunk.length);
            sonic.putBytes(chunk, chunk.length);
            // Despite the method names, counts are in shorts. Each pass drains all output that is
            // ready.
            int n = sonic.availableBytes();
            short[] got = new short[n];
            assertEquals(n, sonic.receiveBytes(got, n));
            System.arraycopy(got, 0, out, received, n);
            received += n;
        }
        sonic.setSpeed(1f);
        // about half: sonic keeps up to a few pitch periods buffered
        assertEquals(0.5, received / (double) sent, 0.03);
        // still 440 Hz on the left: count rising zero crossings
        int rising = 0;
        // Index i steps over left samples only. A rising crossing is a negative sample followed by
        // one at or above zero.
        for (int i = 2; i < received; i += 2) if (out[i - 2] < 0 && out[i] >= 0) rising++;
        // This gives crossings per second of output. received / 2 frames divided by RATE is the
        // output's length in seconds.
        assertEquals(440, rising / (received / 2.0 / RATE), 15);
    }
}
