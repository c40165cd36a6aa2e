/*
 * Checks MpgLib, a static wrapper over one shared decoder, on MP3s made by lame from known sines.
 * It covers decode length and level, seeking, decoding from fed bytes, and the sound settings.
 * init has to run before open or openFeed. Settings persist between tests, so @After resets each
 * one and closes the decoder.
 */
package com.bridenex.playback.mpg;

import static com.bridenex.playback.ToneFiles.RATE;
import static com.bridenex.playback.ToneFiles.mp3;
import static com.bridenex.playback.ToneFiles.rms;
import static com.bridenex.playback.ToneFiles.sine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MpgLib through the native "loader" (libmpg123): files, radio feed and sound settings. */
@RunWith(RobolectricTestRunner.class)
public class MpgLibTest {
    /**
     * OK and END are the return codes the tests compare with. CHUNK is the decode size in shorts.
     */
    static final int OK = 0, END = -12, CHUNK = 4096;

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After public void resetSettings() {
        MpgLib.setStereo2Mono(false);
        MpgLib.setVolumeBalance(0);
        MpgLib.setBassEffectLevel(0);
        MpgLib.setTrebleEffectLevel(0);
        MpgLib.resetEqualizer(MpgLib.MPG123_EQ);
        MpgLib.close();
    }

    @Test public void decodesFileToThePcmOfItsDurationAndSeeks() throws Exception {
        File file = mp3(dir.getRoot(), sine(2, 440, 660, 0.5));
        assertEquals(OK, MpgLib.init());
        assertEquals(OK, MpgLib.open(file.getPath()));
        assertEquals(RATE, MpgLib.getRate());
        // Duration is in milliseconds. The 30 ms tolerance allows for the encoder's padding.
        assertEquals(2000, MpgLib.getDuration(), 30);

        short[] buf = new short[CHUNK];
        int shorts = 0;
        double level = 0;
        // Only whole chunks that returned OK are counted, so the total is always a multiple of
        // CHUNK.
        while (MpgLib.decode(CHUNK, buf) == OK) {
            shorts += CHUNK;
            level = Math.max(level, rms(buf, 0, CHUNK, 1));
        }
        int expected = 2 * RATE * 2; // 2 s of stereo
        // The source is 2 s × 44 100 × 2 channels = 176 400 shorts. The count must reach that and
        // may run at most one CHUNK over.
        assertTrue("decoded " + shorts, shorts >= expected && shorts < expected + CHUNK);
        // The RMS of a sine is its peak / √2, so 0.5 × 32767 / 1.414 ≈ 11 585. This is checked on
        // the right channel (660 Hz).
        assertEquals(0.5 * 32767 / Math.sqrt(2), level, 1500);

        // Seeking to 1500 ms of 2000 leaves a quarter of the audio, about 44 100 shorts.
        MpgLib.seekToAbsolute(1500);
        assertEquals(1500, MpgLib.getCurrentPosition(), 30);
        shorts = 0;
        while (MpgLib.decode(CHUNK, buf) == OK) shorts += CHUNK;
        assertEquals(expected / 4, shorts, CHUNK);
        // Once the data is used up, decode keeps returning END.
        assertEquals(END, MpgLib.decode(CHUNK, buf));
    }

    @Test public void decodesAFedStream() throws Exception {
        byte[] data = Files.readAllBytes(mp3(dir.getRoot(), sine(2, 440, 660, 0.5)).toPath());
        MpgLib.init();
        assertEquals(OK, MpgLib.openFeed());
        // Feeds the file in 1000-byte pieces, with a shorter last piece, so the decoder gets the
        // bytes as a stream would deliver them.
        for (int i = 0; i < data.length; i += 1000)
            MpgLib.feed(Arrays.copyOfRange(data, i, Math.min(i + 1000, data.length)), Math.min(1000, data.length - i));
        short[] buf = new short[CHUNK];
        int shorts = 0, n;
        double level = 0;
        // readAsShort returns how many shorts it filled, and 0 or less ends the loop. The count
        // can be partial, so rms uses n rather than CHUNK.
        while ((n = MpgLib.readAsShort(buf, CHUNK)) > 0) {
            shorts += n;
            level = Math.max(level, rms(buf, 0, n, 0));
        }
        // The tolerance is four MPEG frames of 1152 stereo samples.
        assertEquals(2 * RATE * 2, shorts, 4 * 1152 * 2);
        assertEquals(0.5 * 32767 / Math.sqrt(2), level, 1500);
    }

    @Test public void appliesEqualizerBalanceBassTrebleAndMono() throws Exception {
        // 100 Hz on the left (mpg123 subband 0), 8 kHz on the right (subband 11)
        MpgLib.init();
        // The low amplitude of 0.2 leaves room for a channel to reach three times its level
        // without hitting the short limit.
        MpgLib.open(mp3(dir.getRoot(), sine(4, 100, 8000, 0.2)).getPath());
        // These levels are taken with every setting neutral. Each later check is a ratio against
        // them.
        double[] flat = levels();

        MpgLib.setStereo2Mono(true);
        short[] buf = new short[CHUNK];
        MpgLib.decode(CHUNK, buf);
        // With mono on, every left sample must equal the right sample next to it.
        for (int i = 0; i < CHUNK; i += 2) assertEquals(buf[i], buf[i + 1]);
        MpgLib.setStereo2Mono(false);

        // The expected result is that the left tone (100 Hz, band 0) drops to 0 while the right
        // stays at 1.
        assertTrue(MpgLib.setEqualizer(0, 0.0, MpgLib.MPG123_EQ, MpgLib.MPG123_NBANDS));
        assertLevels(flat, 0, 1, levels());
        MpgLib.resetEqualizer(MpgLib.MPG123_EQ);

        // From the assertions: balance 96 silences the left and leaves the right unchanged, while
        // -6 keeps the left and halves the right.
        MpgLib.setVolumeBalance(96); // towards the right: the left is muted
        assertLevels(flat, 0, 1, levels());
        MpgLib.setVolumeBalance(-6);
        assertLevels(flat, 1, 0.5, levels());
        MpgLib.setVolumeBalance(0);

        // Bass level 12 raises the 100 Hz left to about three times, and treble 12 does the same
        // for the 8 kHz right. The other channel stays at 1 each time.
        MpgLib.setBassEffectLevel(12);
        assertLevels(flat, 3, 1, levels());
        MpgLib.setBassEffectLevel(0);
        MpgLib.setTrebleEffectLevel(12);
        assertLevels(flat, 1, 3, levels());
    }

    /** Left and right levels of a chunk decoded after the settings took effect. */
    private static double[] levels() {
        // The first decode flushes output made before the setting changed. rms then also skips the
        // first CHUNK shorts of the second decode.
        short[] buf = new short[CHUNK * 4];
        MpgLib.decode(buf.length, buf);
        MpgLib.decode(buf.length, buf);
        return new double[] {rms(buf, CHUNK, buf.length, 0), rms(buf, CHUNK, buf.length, 1)};
    }

    /**
     * Each channel's level is compared as a ratio to flat, so 1 means unchanged. The 0.35
     * tolerance is absolute on that ratio.
     */
    private static void assertLevels(double[] flat, double left, double right, double[] actual) {
        assertArrayEquals(new double[] {left, right},
                new double[] {actual[0] / flat[0], actual[1] / flat[1]}, 0.35);
    }
}
