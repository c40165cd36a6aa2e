/*
 * Builds test audio. sine produces interleaved 16-bit stereo PCM, wav wraps it in a 44-byte
 * header, and mp3 or flac run the external encoder on that WAV, writing into the same directory.
 * encode fails with the encoder's own output when the process exits non-zero or leaves no file.
 * rms measures one channel, so tests can compare decoded levels with the source.
 */
package com.bridenex.playback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Test audio: 16-bit stereo sines written as WAV and encoded with Debian's lame or flac. */
public final class ToneFiles {
    public static final int RATE = 44100;

    private ToneFiles() {}

    /** Interleaved stereo: a sine of leftHz on the left, rightHz on the right, at amplitude (0..1). */
    public static short[] sine(double seconds, double leftHz, double rightHz, double amplitude) {
        // The frame count is truncated: 1.5 s gives 66 150 frames, which is 132 300 shorts.
        int frames = (int) (seconds * RATE);
        short[] pcm = new short[frames * 2];
        for (int i = 0; i < frames; i++) {
            // Sample i falls at time i / RATE. 32767 scales full amplitude to the short range, so
            // an amplitude of 0.5 peaks near 16 384.
            pcm[2 * i] = (short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * leftHz * i / RATE));
            pcm[2 * i + 1] = (short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * rightHz * i / RATE));
        }
        return pcm;
    }

    public static File wav(File dir, short[] pcm) throws IOException {
        // The buffer holds 44 header bytes plus two bytes per short, written little-endian as RIFF
        // requires.
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8. The fmt chunk gives 16 bytes, format 1 (PCM),
        // 2 channels, byte rate RATE × 4 (2 channels × 2 bytes), block align 4 and 16 bits per
        // sample.
        b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(RATE).putInt(RATE * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(pcm.length * 2);
        for (short s : pcm) b.putShort(s);
        // The name is fixed, so a second call in the same directory overwrites the first file.
        File f = new File(dir, "tone.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** Runs an encoder (lame or flac) from wav to out, failing if it does not succeed. */
    public static File encode(File out, String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe cannot stall the encoder.
        // stderr is merged into it so the failure message carries the error text.
        byte[] log = p.getInputStream().readAllBytes();
        // A zero exit code is not enough: the output file must also exist.
        if (p.waitFor() != 0 || !out.isFile())
            throw new IOException(String.join(" ", command) + " failed: " + new String(log));
        return out;
    }

    public static File mp3(File dir, short[] pcm) throws Exception {
        File out = new File(dir, "tone.mp3");
        return encode(out, "lame", "--quiet", "-b", "128", wav(dir, pcm).getPath(), out.getPath());
    }

    public static File flac(File dir, short[] pcm) throws Exception {
        File out = new File(dir, "tone.flac");
        return encode(out, "flac", "--silent", "-f", "-o", out.getPath(), wav(dir, pcm).getPath());
    }

    /** Root mean square of one channel (0 left, 1 right) of interleaved stereo samples. */
    public static double rms(short[] pcm, int from, int to, int channel) {
        double sum = 0;
        int n = 0;
        // Starting at from + channel selects the channel's first sample, and stepping by 2 stays
        // on that channel. An empty range divides by 1 and gives 0.
        for (int i = from + channel; i < to; i += 2, n++) sum += (double) pcm[i] * pcm[i];
        return Math.sqrt(sum / Math.max(n, 1));
    }
}
