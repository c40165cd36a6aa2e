/*
 * Runs one decode thread per prepared file. The thread waits while paused, carries out seeks and
 * writes decoded blocks to a streaming AudioTrack. The caller's thread and the decode thread share
 * the paused, stopRequested, seekTarget and position fields, and every wait and notify goes
 * through this object's monitor. Call order is setDataSource, then prepare, then start and pause.
 * reset joins the thread before a new prepare opens the decoder again. At the end the thread
 * closes the decoder and releases the track itself, then posts completion or error to the handler
 * thread unless a stop was asked for.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.bridenex.playback.flac.FlacLib;

/**
 * Plays FLAC files: FlacLib decodes them on a playback thread that writes the samples to an
 * AudioTrack. Completion and errors are reported on the player's handler thread, like MpgPlayer.
 * Positions are in milliseconds.
 */
public class FlacPlayer implements PlayerEngine, Runnable {
	/**
	 * Listeners run on this handler thread, not on the decoder thread.
	 */
	private final Handler handler;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private PowerManager.WakeLock wakeLock;
	private String path;
	private AudioTrack audioTrack;
	private Thread thread;
	private int rate;
	private volatile int position;
	private int duration;
	/** Seek target in ms, or -1; done by the playback thread, which owns the decoder */
	private volatile int seekTarget = -1;
	private volatile boolean paused = true;
	private volatile boolean stopRequested;

	public FlacPlayer() {
		final HandlerThread handlerThread = new HandlerThread("FlacPlayer");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	public void setDataSource(Context context, Uri uri) {
		setDataSource(uri.getPath());
	}

	/**
	 * Opens the file and starts the (paused) playback thread.
	 */
	public void prepare() {
		reset();
		// FlacLib holds one decoder through static calls, so the reset above must have closed the
		// old stream first.
		final int status = FlacLib.open(path);
		if (status != FlacLib.FLAC__STREAM_DECODER_INIT_STATUS_OK) {
			throw new IllegalStateException("FLAC open error " + status + ": " + path);
		}
		rate = FlacLib.getSampleRate();
		// Uses a long product so large sample counts do not overflow. For example, 441000 samples
		// at 44100 Hz give 10000 ms.
		duration = (int) (FlacLib.getTotalSamples() * 1000L / rate);
		// Only a single channel maps to mono; every other count is played as stereo.
		final int channels = FlacLib.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		// Four times the platform minimum, and at least 16 KiB, to give the stream more headroom.
		final int size = AudioTrack.getMinBufferSize(rate, channels, AudioFormat.ENCODING_PCM_16BIT) * 4;
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channels,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 16 * 1024), AudioTrack.MODE_STREAM);
		position = 0;
		stopRequested = false;
		thread = new Thread(this, "FlacPlayback");
		// The thread starts with paused already true from the initial value or from reset, so it
		// waits until start().
		thread.start();
	}

	public void run() {
		int state = FlacLib.FLAC__STREAM_DECODER_READ_FRAME;
		while (true) {
			synchronized (this) {
				// A seek wakes the thread even while paused. It seeks, loops back and waits again.
				while (paused && !stopRequested && seekTarget < 0) {
					try {
						wait();
					} catch (InterruptedException e) {
						// An interrupt is treated as a stop request, so the loop exits and the
						// cleanup still runs.
						stopRequested = true;
					}
				}
			}
			if (stopRequested) {
				break;
			}
			if (seekTarget >= 0) {
				// Converts milliseconds to a sample index. For example, 5000 ms at 44100 Hz gives
				// sample 220500.
				FlacLib.seekAbsolute((long) seekTarget * rate / 1000);
				// Drops audio still queued from before the seek.
				audioTrack.flush();
				seekTarget = -1;
				continue;
			}
			final short[] block = FlacLib.decodeNext();
			state = FlacLib.getDecoderState();
			// A state above READ_FRAME means the decoder has stopped, either at end of stream or
			// on an error; the state is passed to notifyEnd.
			if (block == null || state > FlacLib.FLAC__STREAM_DECODER_READ_FRAME) {
				break;
			}
			position = (int) (FlacLib.getSampleNumber() * 1000L / rate);
			// In stream mode write blocks until the track has room, which paces the decoding.
			audioTrack.write(block, 0, block.length);
		}
		// The thread itself releases the decoder and the track, so reset only has to join it.
		FlacLib.close();
		audioTrack.release();
		// A stop through reset reports nothing. Only a natural end or a decoder error reaches the
		// listeners.
		if (!stopRequested) {
			notifyEnd(state);
		}
	}

	/**
	 * End of stream goes to the completion listener, any other stop of the decoder to the error
	 * listener (what = 1, extra = decoder state).
	 */
	private void notifyEnd(final int state) {
		handler.post(new Runnable() {
			public void run() {
				keepAwake(false);
				// The listeners are passed null in place of a MediaPlayer.
				if (state == FlacLib.FLAC__STREAM_DECODER_END_OF_STREAM) {
					if (completionListener != null) {
						completionListener.onCompletion(null);
					}
				} else if (errorListener != null) {
					errorListener.onError(null, 1, state);
				}
			}
		});
	}

	public synchronized void start() {
		// Has no effect before prepare or after the thread has ended.
		if (audioTrack != null && thread.isAlive()) {
			keepAwake(true);
			audioTrack.play();
			paused = false;
			// Wakes the decode thread from its wait in run.
			notifyAll();
		}
	}

	public synchronized void pause() {
		keepAwake(false);
		paused = true;
		if (audioTrack != null && thread.isAlive()) {
			// The track is paused at once, and the thread waits at its next loop check.
			audioTrack.pause();
		}
	}

	public void stop() {
		reset();
	}

	/**
	 * Stops the playback thread and waits until it has closed the decoder.
	 */
	public void reset() {
		keepAwake(false);
		if (thread != null) {
			synchronized (this) {
				stopRequested = true;
				// paused is set back so the next prepare's thread starts waiting.
				paused = true;
				notifyAll();
			}
			try {
				// Blocks until the decode thread has closed FlacLib and released the track.
				thread.join();
			} catch (InterruptedException e) {
				ExceptionReporter.handleException(e);
			}
			thread = null;
			// Only the reference is cleared here; the thread already released the track.
			audioTrack = null;
		}
	}

	public void release() {
		reset();
		// After this the handler thread is gone, and end notifications are no longer delivered.
		handler.getLooper().quit();
	}

	public synchronized void seekTo(int msecs) {
		// Negative values become 0. position shows the target at once, before the thread has
		// seeked.
		position = Math.max(msecs, 0);
		seekTarget = position;
		notifyAll();
	}

	public int getCurrentPosition() {
		return position;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isPlaying() {
		return !paused && thread != null && thread.isAlive();
	}

	/**
	 * As in MpgPlayer, the engine's stream type call carries the speed in percent.
	 */
	public void setAudioStreamType(int speed) {
		if (audioTrack != null) {
			// The argument is a speed in percent. For example, 150 at 44100 Hz sets the track to
			// 44100 * 150 / 100 = 66150 Hz.
			audioTrack.setPlaybackRate(rate * speed / 100);
		}
	}

	public int getAudioSessionId() {
		// Gives 0 while no track exists.
		return audioTrack == null ? 0 : audioTrack.getAudioSessionId();
	}

	public void setWakeMode(Context context, int mode) {
		// ON_AFTER_RELEASE is combined with the caller's mode flags.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, "FlacPlayer");
		// Not reference counted, so repeated acquires in start are undone by a single release.
		wakeLock.setReferenceCounted(false);
	}

	private void keepAwake(boolean awake) {
		if (wakeLock != null) {
			if (awake) {
				wakeLock.acquire();
			} else if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public Handler getHandler() {
		return handler;
	}
}
