/*
 * Flags beats by comparing the average of a spectrum's first twelve values with a running average
 * of earlier frames. The listener constructor attaches a disabled Visualizer; start configures and
 * enables it, resume enables it again, release disables and frees it, and detach drops the
 * reference so that later resume calls do nothing.
 */
package unnamed;

import android.media.audiofx.Visualizer;

public class BeatDetector implements Visualizer.OnDataCaptureListener {

	private final byte sampleRate = 1;
	private final int frameLimit = 75;
	private int frameCount;
	private double averageEnergy;
	private Visualizer visualizer;
	private boolean inverted = false;
	private VegaPlayerController listener;

	public BeatDetector() {

	}

	public BeatDetector(VegaPlayerController listener) {
		// Session 0 is the global output mix, and it is created disabled because the capture size
		// can only be changed while capture is off.
		visualizer = new Visualizer(0);
		visualizer.setEnabled(false);
		frameCount = 1;
		this.listener = listener;
	}

	protected void configureVisualizer(Visualizer vizualizer) {
		// This runs in start before setEnabled(true) because of that rule; the rate is in
		// milliHertz, so 15000 asks for fifteen captures per second, with waveform capture off and
		// FFT capture on.
		vizualizer.setCaptureSize(4 * 1024);
		vizualizer.setDataCaptureListener(this, 15000, false, true);

	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft,
			int samplingRate) {
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
			int samplingRate) {
	}

	protected double[] computeMagnitudes(byte[] audio) {

		// Bytes are read as real and imaginary pairs, and the first and last pairs are skipped; an
		// 8-byte input reads the pairs at 2 and 4 and yields 2 magnitudes.
		double[] magnitudes = new double[audio.length / 2 - 2];
		// the first two values are skipped
		for (int i = 2; i < audio.length - 2; i += 2) {

			// Calculate the magnitude
			double a = audio[i];
			double b = audio[i + 1];
			double mag = toDecibels(Math.sqrt(a * a + b * b));
			magnitudes[i / 2 - 1] = mag;
		}
		return magnitudes;
	}

	protected double toDecibels(double signalPower) {
		double signalLevel;
		// Zero maps to 0 dB instead of negative infinity; any other value gives 10·log10, so 100
		// gives 20 dB.
		if (signalPower != 0) {
			signalLevel = (10 * Math.log10(signalPower / 1));
		} else {
			signalLevel = 0;
		}
		return signalLevel;

	}

	private final boolean detectBeat(double[] fft) {
		int limit = 12;
		boolean beat = false;
		double avgfft;
		double totalfft = 0;

		for (int i = 0; i < limit; i++) {
			totalfft += fft[i];
		}
		avgfft = totalfft / (limit+1);

		// A beat needs the current average to be more than 5 percent above the running average.
		double process = 1.05;

		// Detect peaks
		beat = (averageEnergy * process < avgfft);

		// Calculate the new moving average
		if (frameCount == 1) {
			// When frameCount is 1, no beat is reported; the running average is seeded, or
			// averaged half and half with the value left from the previous cycle.
			averageEnergy = averageEnergy != 0 ? ((averageEnergy + avgfft) / 2)
					: avgfft;
			beat = false;
		} else {
			// Later frames weight the old average by frameCount; right after the reset to 0, this
			// replaces the average with the current value.
			averageEnergy = (avgfft + averageEnergy * (frameCount))
					/ (frameCount + 1);
		}

		
		frameCount++;
		resetFrameCount();
		return !inverted ? beat : false;
	}
	
	
	private final void resetFrameCount() {
		// frameCount is raised before this check, so on entry to detectBeat it runs 1 to 74 and
		// then 0.
		if (frameCount == frameLimit) {
			frameCount = 0;
		}
	}

	public void resume() {
		if (visualizer != null) {
			visualizer.setEnabled(true);
		}
	}

	public void release() {
		visualizer.setEnabled(false);
		visualizer.release();
	}

	public void start() {

		configureVisualizer(visualizer);
		visualizer.setEnabled(true);

	}
	
	protected void detach(){
		this.visualizer = null;
	}

}
