/*
 * Encodes a known sine as FLAC, opens it with FlacLib, and checks the stream info, a complete
 * lossless decode, and an absolute seek. FlacLib is used through static calls, so its decoder is
 * shared state. open must come before the getters and decodeNext, and close runs after each test.
 */
package com.bridenex.playback.flac;

import static com.bridenex.playback.ToneFiles.RATE;
import static com.bridenex.playback.ToneFiles.flac;
import static com.bridenex.playback.ToneFiles.sine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FlacLib through the native "loader" (libFLAC). */
@RunWith(RobolectricTestRunner.class)
public class FlacLibTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After public void close() {
        // The decoder is closed after every test, so the next open starts without a stream left
        // over.
        FlacLib.close();
    }

    @Test public void decodesTheSamplesItWasMadeFromAndSeeks() throws Exception {
        short[] pcm = sine(1.5, 440, 660, 0.5);
        // getTotalSamples counts frames per channel, so the expected value is half the interleaved
        // length.
        int frames = pcm.length / 2;
        assertEquals(FlacLib.FLAC__STREAM_DECODER_INIT_STATUS_OK, FlacLib.open(flac(dir.getRoot(), pcm).getPath()));
        assertEquals(RATE, FlacLib.getSampleRate());
        assertEquals(2, FlacLib.getChannels());
        assertEquals(16, FlacLib.getBitsPerSample());
        assertEquals(frames, FlacLib.getTotalSamples());

        short[] decoded = new short[0];
        // An empty block marks the end of the stream. Blocks are appended in the order they
        // arrive.
        for (short[] block; (block = FlacLib.decodeNext()).length > 0; ) {
            decoded = Arrays.copyOf(decoded, decoded.length + block.length);
            System.arraycopy(block, 0, decoded, decoded.length - block.length, block.length);
        }
        // FLAC is lossless, so the decoded output must equal the source sample for sample.
        assertArrayEquals(pcm, decoded);
        assertEquals(FlacLib.FLAC__STREAM_DECODER_END_OF_STREAM, FlacLib.getDecoderState());

        // Target is a frame number: one third of 66 150 is 22 050.
        int target = frames / 3;
        // seekAbsolute returns 1 on success. The next block must then match the source starting at
        // short index target × 2.
        assertEquals(1, FlacLib.seekAbsolute(target));
        short[] block = FlacLib.decodeNext();
        assertArrayEquals(Arrays.copyOfRange(pcm, target * 2, target * 2 + block.length), block);
        // After decoding, the position is the target plus the frames in the block (block.length /
        // 2).
        assertEquals(target + block.length / 2, FlacLib.getSampleNumber());
    }
}
