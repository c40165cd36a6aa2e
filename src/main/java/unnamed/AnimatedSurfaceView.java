/*
 * Holds the state that a LockScreenSlider thread draws from: three arrow drawables, a cover bitmap
 * guarded by bitmapLock, the surface size and the current angle. The surface callbacks run the
 * thread's life. A thread made before the surface exists stays unstarted until surfaceCreated.
 * Destroying the surface stops the thread, interrupts it and drops it, so the next surface gets a
 * fresh thread. startRendering and stopRendering only flip the thread's running flag, and
 * startRendering also wakes the thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The lock screen's cover and swipe hints: a surface drawn by a {@link LockScreenSlider} thread,
 * which fades three arrow drawables in turn for each direction in ROTATION_ANGLES.
 */
public class AnimatedSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/** Arrow directions in degrees: left, right, down, up */
	public static final float[] ROTATION_ANGLES = {0f, 180f, 90f, -90f};
	/**
	 * Package-private, so the render thread reads these directly.
	 */
	final Drawable firstDrawable;
	final Drawable secondDrawable;
	final Drawable thirdDrawable;
	/** The cover drawn under the arrows, guarded by bitmapLock */
	Bitmap coverBitmap;
	final Object bitmapLock = new Object();
	int width;
	int height;
	/** The angle being laid out and drawn */
	float progress;
	LockScreenSlider renderThread;
	/**
	 * Set only by the surface callbacks. It decides whether createRenderThread may start the new
	 * thread at once.
	 */
	private boolean surfaceReady;

	public AnimatedSurfaceView(Context context, Drawable[] arrows) {
		super(context);
		// The arrows array needs at least three entries, or this throws
		// ArrayIndexOutOfBoundsException.
		firstDrawable = arrows[0];
		secondDrawable = arrows[1];
		thirdDrawable = arrows[2];
		// A translucent format gives the surface an alpha channel to draw the fading arrows with.
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
	}

	public LockScreenSlider getRenderThread() {
		return renderThread;
	}

	/**
	 * Makes a new render thread; it starts once the surface exists.
	 */
	public void createRenderThread() {
		// A Thread can run only once, so each call builds a new one. A previous thread is only
		// dropped from this field; it is not stopped here.
		renderThread = new LockScreenSlider(this, getHolder());
		if (surfaceReady) {
			renderThread.start();
		}
	}

	public boolean isThreadRunning() {
		// Reads the thread's running field directly, with no lock.
		return renderThread != null && renderThread.running;
	}

	/**
	 * Ends the hint animation; the thread waits for the next touch.
	 */
	public void stopRendering() {
		if (renderThread != null) {
			renderThread.setRunning(false);
		}
	}

	/**
	 * Starts the hint animation from a touch.
	 */
	void startRendering() {
		if (renderThread != null) {
			renderThread.setRunning(true);
			renderThread.wake();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (renderThread == null) {
			createRenderThread();
		} else if (renderThread.getState() == Thread.State.NEW) {
			renderThread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (renderThread != null) {
			// The size goes only to a thread that exists; a thread made later does not get this
			// size from here.
			renderThread.setSize(w, h);
		}
	}

	/**
	 * The thread may be waiting for a touch: it is interrupted so that it ends.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (renderThread != null) {
			renderThread.setRunning(false);
			// interrupt breaks the thread out of its wait. Clearing the field makes the next
			// surfaceCreated build a new thread, since this one cannot be restarted.
			renderThread.interrupt();
			renderThread = null;
		}
	}
}
