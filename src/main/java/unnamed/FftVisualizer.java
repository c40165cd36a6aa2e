/*
 * Draws live FFT magnitudes into a GraphView using an Android Visualizer on audio session 0, the
 * output mix. Capture stays off until start or resume. Each captured frame goes through
 * computeMagnitudes into the view, and release frees the Visualizer and clears the graph.
 */
package unnamed;

import android.media.audiofx.Visualizer;

public class FftVisualizer extends BeatDetector {
    private Visualizer visualizer;
    private GraphView view;

    @Override
    protected void detach() {
        visualizer = null;
    }

    public FftVisualizer() {}

    public FftVisualizer(GraphView view) {
        visualizer = new Visualizer(0);
        visualizer.setEnabled(false);
        configureVisualizer(visualizer);
        this.view = view;
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        view.setData(this.computeMagnitudes(fft));
        view.invalidate();
    }

    @Override
    public void start() {
        visualizer.setEnabled(true);
    }

    @Override
    public void release() {
        visualizer.setEnabled(false);
        visualizer.release();
        visualizer = null;
        // An all-zero array leaves the graph holding no magnitudes after release.
        double[] fft = new double[510];
        view.setData(fft);
    }

    @Override
    public void resume() {
        if (visualizer != null)
            visualizer.setEnabled(true);
    }
}
