/*
 * Blinks the current-time text while playback is paused. startBlink posts the runnable once. Each
 * run flips the text's visibility and reposts itself after 500 ms. stopBlink clears the running
 * flag, so the next run ends the chain, and it forces the text visible at once.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

class BlinkRunnable implements Runnable {
    final VegaPlayerController controller;
    private Handler handler;
    private final int interval;
    private volatile boolean running;
    private volatile boolean visible;

    BlinkRunnable(VegaPlayerController controller) {
        this.controller = controller;
        this.interval = 500;
        // Handler() binds to the constructing thread's looper, so every run and visibility change
        // happens on that thread.
        this.handler = new Handler();
        this.running = false;
        this.visible = true;
    }

    @Override
    public void run() {
        if (this.running) {
            this.visible = !this.visible;
            this.controller.getViews().getCurrentTimeText().setVisibility(this.visible ? 0 : View.INVISIBLE);
            this.handler.postDelayed(this, 500);
        }
    }

    public void startBlink() {
        // This guard keeps repeated startBlink calls from posting a second, parallel chain.
        if (!this.running) {
            this.running = true;
            this.handler.post(this);
        }
    }

    public void stopBlink() {
        if (this.running) {
            this.running = false;
            this.controller.getViews().getCurrentTimeText().setVisibility(View.VISIBLE);
        }
    }
}
