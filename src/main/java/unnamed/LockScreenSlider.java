/*
 * Render thread for the lock screen. Each frame clears the surface, draws the cover bitmap scaled
 * to the view's width and lays a translucent black overlay over it. Then, for every angle in
 * AnimatedSurfaceView.ROTATION_ANGLES, it draws three arrow drawables rotated about a computed
 * center, plus optional hint text. run() first paints the wallpaper alone and blocks in
 * waitForTouch until setRunning(true) and wake() release it. It then loops: lock the canvas,
 * advance the fade with updateFade, draw with drawFrame. Size, progress, drawables and cover are
 * shared with the view, and frame work holds the holder's monitor, which setSize and setRunning
 * also take.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import com.bridenex.R;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.lockscreen.AstroLockScreen;

public class LockScreenSlider extends Thread {
	/**
	 * Fraction of the view's width or height below which the drawn cover counts as compact in
	 * layoutCenter.
	 */
	public static final double SWIPE_THRESHOLD = 0.8;
	public static final float TEXT_GAP = 12F;
	public static final float ARROW_OFFSET = 60f;
	public static final float HINT_OFFSET_LARGE = 40f;
	public static final float HINT_OFFSET_SMALL = 20f;
	public static final long IDLE_TIMEOUT = 6000;
	/**
	 * Serves as the divisor 2 when halving, as a 2-pixel left offset of the cover, and as the
	 * value waitForTouch stores into stage.
	 */
	public static final int OFFSET_FACTOR = 2;
	public static final long FADE_DURATION = 3000;
	public static final double PHASE_QUARTER = 0.25;
	public static final double PHASE_HALF = 0.5;
	public static final double PHASE_THREE_QUARTER = 0.75;
	public static final double PHASE_END = 1.0;
	public static final int OPAQUE_ALPHA = 255;
	public static final int HALF_ALPHA = 128;
	public static final int QUARTER_ALPHA = 64;
	public static final int ZERO_VALUE = 0;
	public static final int OVERLAY_ALPHA = 160;
	public static final double FULL_SCALE = 1.0;
	
	private double centerX;
	private double centerY;
	
	private int bitmapWidth;
	private int bitmapHeight;
	final AnimatedSurfaceView view;
	/**
	 * Set by setRunning and cleared by updateFade once FADE_DURATION has elapsed; waitForTouch
	 * blocks while it is false.
	 */
	volatile boolean running = false;
	/**
	 * Monitor shared by waitForTouch's wait and wake's notify.
	 */
	private Object lock = new Object();
	volatile boolean paused = false;
	private volatile boolean waiting = false;
	/**
	 * Wall-clock start of the current fade; updateFade measures elapsed time from it.
	 */
	public long startTime = 0;
	/**
	 * Countdown of fade passes: starts at 1, is set to 2 after each wakeup, and once it reaches 0
	 * with the render thread idle drawHints stops drawing.
	 */
	public int stage = 1;
	private SurfaceHolder holder;
	private int iconWidth;
	private int iconHeight;
	private Paint textPaint;
	private String leftHint;
	private String rightHint;
	private String upHint;
	private String downHint;
	private Paint overlayPaint;

	public LockScreenSlider(AnimatedSurfaceView view,SurfaceHolder holder) {
		super();
		this.view = view;
		this.holder = holder;
		this.stage = 1;
		// The first drawable's intrinsic size sets the spacing of all three arrows in drawFrame
		// and the hint offsets in drawHints.
		iconWidth = this.view.firstDrawable.getIntrinsicWidth();
		iconHeight = this.view.firstDrawable.getIntrinsicHeight();
		
		// Arrows start fully transparent; updateFade raises their alpha.
		view.firstDrawable.setAlpha(ZERO_VALUE);
		view.secondDrawable.setAlpha(ZERO_VALUE);
		view.thirdDrawable.setAlpha(ZERO_VALUE);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// Opaque white: (int)FULL_SCALE is 1, so every channel is 255.
		textPaint.setARGB(OPAQUE_ALPHA, (int)FULL_SCALE * OPAQUE_ALPHA, OPAQUE_ALPHA, OPAQUE_ALPHA);
        
		// Each hint label comes from the Action bound to that lock-screen direction.
		leftHint = lookupHint(ButtonActionsFull.buttonLockScreenLeft.toString());
		rightHint = lookupHint(ButtonActionsFull.buttonLockScreenRight.toString());
		upHint = lookupHint(ButtonActionsFull.buttonLockScreenUp.toString());
		downHint = lookupHint(ButtonActionsFull.buttonLockScreenDown.toString());
       
        overlayPaint = new Paint();
        // Black at alpha 160, dimming the cover under the arrows; updateFade restores 160 each
        // frame and may drop it to 0.
        overlayPaint.setARGB(OVERLAY_ALPHA, QUARTER_ALPHA * ZERO_VALUE, (int)ZERO_VALUE, (int)ZERO_VALUE);
	}

	/**
	 * Instantiates the Action class registered under the button key through its no-arg constructor
	 * and returns its label; gives an empty string when nothing is registered or instantiation
	 * fails.
	 */
	private String lookupHint(String action) {
		Class actionClass = (Class) ActionProcessor.buttonActions.get(action);
		if(actionClass!=null) {
			try {
				Action instance = (Action) actionClass.newInstance();
				return instance.getLabel(this.view.getContext());
			} catch (InstantiationException e) {
				ExceptionReporter.handleException(e);
			} catch (IllegalAccessException e) {
				ExceptionReporter.handleException(e);
			}
		}
		return "";
	}

	/**
	 * Sets the arrow center for the current view.progress angle. The base point is the middle of
	 * the drawn cover, matching drawWallpaper's 2,60 offset, when a cover exists and is compact;
	 * otherwise it is the middle of the view. Each direction then averages the base with an edge
	 * offset. With no cover ever drawn, bitmapWidth and bitmapHeight stay 0 and compac is true, so
	 * a 480x800 view gives x=120 for 0, x=360 for 180, y=600 for 90 and y=200 for -90. Any other
	 * angle leaves the previous center.
	 */
	public void layoutCenter() {
		int centerX;
		int centerY;
		boolean compac=bitmapHeight < view.height*SWIPE_THRESHOLD || bitmapWidth < view.width*SWIPE_THRESHOLD;
		if (view.coverBitmap!=null && compac) {
			centerX = (int) ( (bitmapWidth)/OFFSET_FACTOR   +OFFSET_FACTOR);
			centerY = (int) ( (bitmapHeight)/OFFSET_FACTOR  +ARROW_OFFSET);
		} else {
			centerX= view.width/OFFSET_FACTOR;
			centerY = view.height/OFFSET_FACTOR;
		}
		int offset = computeEdgeOffset((float) view.progress, centerX, centerY, compac);

		if (view.progress == ZERO_VALUE) {
			this.centerX =  (offset+centerX)/OFFSET_FACTOR;				
			this.centerY =  centerY;
			
		}
		else if (view.progress == 180) {
			this.centerX = (offset+centerX + (compac?(bitmapWidth):(view.width)))/OFFSET_FACTOR;
			this.centerY = centerY;
		} else if (view.progress == 90) {
			this.centerX = centerX;
			this.centerY = (offset+centerY+(compac?(bitmapHeight):(0)))/OFFSET_FACTOR;
		}
		else if (view.progress == -90) {
			this.centerX = centerX;
			this.centerY = (offset+centerY)/OFFSET_FACTOR;
		}
		
	}

	/**
	 * With a cover, 0 and 180 always get 2, and -90 and 90 get 60 when compact. Without a cover, 0
	 * and -90 get 0, while 180 and 90 get twice the base coordinate, the far edge. Every other
	 * case gives 0.
	 */
	private int computeEdgeOffset(float progress, int centerX, int centerY,boolean compac) {
		int offset ;
		if (progress == 0) {
			offset = view.coverBitmap!=null ?(OFFSET_FACTOR) : (0);
		} else if (progress == 180) {
			offset = view.coverBitmap!=null ? (OFFSET_FACTOR) : (centerX*OFFSET_FACTOR);
		} else if (progress==-90) {
			offset = view.coverBitmap!=null && compac ? ((int)ARROW_OFFSET) : (0);
		} else if (progress==90) {
			offset = view.coverBitmap!=null && compac ? ((int)ARROW_OFFSET) : (centerY*OFFSET_FACTOR);
		}  else {
			offset=0;
		} 
		return offset;
	}
	
	public int getScreenHeight() {
		return view.height;
	}

	public int getScreenWidth() {
		return view.width;
	}
	
	/**
	 * Releases waitForTouch, which only leaves its loop when running is already true, so
	 * setRunning(true) must come first.
	 */
	public void wake() {
		synchronized (lock) {
			try{
				lock.notify();
			}catch(Exception e){
				ExceptionReporter.logMessage(e.getMessage());
			}
		}
	}
	
	/**
	 * Clears the canvas to transparent, then draws the cover scaled to the view's width with its
	 * aspect ratio kept (300x200 on a 600-wide view gives 600x400) at 2,60 from the view's
	 * top-left. It records that size for layoutCenter and builds a new scaled bitmap on every
	 * call.
	 */
	private void drawWallpaper(Canvas c) {
		if (c != null) {
			c.drawColor(ZERO_VALUE, PorterDuff.Mode.CLEAR);
			// view.bitmapLock is held across the whole check, scale and draw of the cover.
			synchronized (view.bitmapLock) {
				if (view.coverBitmap != null && !view.coverBitmap.isRecycled() && view.height > 0 && view.width > 0) {
					bitmapHeight = (int) ((view.width / (double)view.coverBitmap.getWidth()) * view.coverBitmap.getHeight());
					bitmapWidth = view.width;
					Bitmap fullyScaledBmp = null; 
					if(!view.coverBitmap.isRecycled()) {
						fullyScaledBmp = Bitmap.createScaledBitmap(view.coverBitmap, bitmapWidth, bitmapHeight, true);
						c.drawBitmap(fullyScaledBmp, OFFSET_FACTOR + view.getLeft(),ARROW_OFFSET+view.getTop(), null);
					}
					// createScaledBitmap hands back the cover itself when no scaling is needed.
					if (fullyScaledBmp != null && fullyScaledBmp != view.coverBitmap)
						CoverArtLoader.recycleBitmap(fullyScaledBmp);
				}
			}
		}
	}

	/**
	 * The loop writes each angle into view.progress because layoutCenter and drawHints read it
	 * there, so after a frame progress holds the last angle. Rotating by -angle about the center
	 * turns the horizontal row (first, second, third, one icon width apart) toward that direction.
	 * Hints are drawn after restore so the text stays upright.
	 */
	public void drawFrame(Canvas c) {
		if (c != null) {
			drawWallpaper(c);
			c.drawPaint(overlayPaint);
			for (float angle : AnimatedSurfaceView.ROTATION_ANGLES) {
				view.progress = angle;
				layoutCenter();
	
				c.save();
				c.rotate(-angle, (int) centerX, (int) centerY);
				
				int baseCenterX = (int) centerX;
				int baseCenterY = (int) centerY;
	
				int left   = baseCenterX - view.secondDrawable.getIntrinsicWidth()/OFFSET_FACTOR;
				int top    = baseCenterY - view.secondDrawable.getIntrinsicHeight()/OFFSET_FACTOR;
				int right  = baseCenterX + view.secondDrawable.getIntrinsicWidth()/OFFSET_FACTOR;
				int bottom = baseCenterY + view.secondDrawable.getIntrinsicHeight()/OFFSET_FACTOR;
	
				view.firstDrawable.setBounds(left - (iconWidth*1),  top, right - (iconWidth*1), bottom);
				view.thirdDrawable.setBounds(left + (iconWidth*1),  top, right + (iconWidth*1), bottom);
				view.secondDrawable.setBounds(left,  top, right,  bottom);
	
				view.firstDrawable.draw(c);
				view.secondDrawable.draw(c);
				view.thirdDrawable.draw(c);
				c.restore();
				drawHints(c);
			}
	
		}
	}

	/**
	 * Holds the holder's monitor so the size cannot change inside the synchronized drawing blocks
	 * of run, drawInitialFrame and setWallpaper.
	 */
	public void setSize(int width, int height) {
		synchronized (holder) {
			view.width = width;
			view.height = height;	
		}
	}

	/**
	 * Skips text when the option is off, or when the render thread is idle and stage has reached 0
	 * (&& binds before ||). Each direction draws the drag instruction TEXT_GAP above the action
	 * label, at a fixed offset from the center set by layoutCenter.
	 */
	private void drawHints(Canvas c) {
		if (!view.renderThread.running && stage <= 0 || !Options.drawTextInLockscreen)
			return;
		if (view.progress == ZERO_VALUE && leftHint != null) {
			float x = (float) (centerX - iconWidth*OFFSET_FACTOR);
			float y = (float) (centerY - Math.round(iconHeight/OFFSET_FACTOR) -HINT_OFFSET_SMALL);
			c.drawText(this.view.getContext().getString(R.string.DRAG_LEFT), x, y-TEXT_GAP, textPaint);
			c.drawText(leftHint, x, y, textPaint);
		} else if (view.progress == 180 && rightHint != null) {
			float x = (float) (centerX - iconWidth*OFFSET_FACTOR - 10.0f);
			float y = (float) (centerY + Math.round(iconHeight/OFFSET_FACTOR) + HINT_OFFSET_SMALL + (HINT_OFFSET_SMALL));
			c.drawText(this.view.getContext().getString(R.string.DRAG_RIGHT), x, y-TEXT_GAP, textPaint);
			c.drawText(rightHint, x, y, textPaint);
		} else if (view.progress == -90 && upHint != null) {
			float x = (float) (centerX + iconWidth*OFFSET_FACTOR);
			float y = (float) (centerY + iconWidth*OFFSET_FACTOR - HINT_OFFSET_LARGE);
			c.drawText(this.view.getContext().getString(R.string.DRAG_UP), x, y - TEXT_GAP, textPaint);
			c.drawText(upHint, x, y, textPaint);
		} else if (view.progress == 90 && downHint != null) {
			float x = (float) (centerX - iconWidth*OFFSET_FACTOR - (5.0f*TEXT_GAP));
			float y = (float) (centerY + iconWidth*OFFSET_FACTOR);
			c.drawText(this.view.getContext().getString(R.string.DRAG_DOWN), x, y - TEXT_GAP, textPaint);
			c.drawText(downHint, x, y, textPaint);
		}
	}

	@Override
	public void run() {
		// The wallpaper is shown before blocking so the surface is not blank while waiting.
		drawInitialFrame();

		// Wait until woken up
		if (!running)
			waitForTouch();

		// Set the start time for the animation / redraw loop
		if (isFirstFrame()) {
			startTime = System.currentTimeMillis();
		}

		// Each pass draws one frame; the thread ends once running is false when the condition is
		// checked.
		while(running) {
			Canvas c = null;
			try {
				c = holder.lockCanvas(null);
				synchronized (holder) {
					// Fade and frame share the holder's monitor with setSize and setRunning.
					updateFade();
					drawFrame(c);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			// While running, waitForTouch returns at once so frames keep coming; it only blocks
			// when running is false and stage has reached 0.
			if (isDone()) {
				waitForTouch();
			}
			else{
				// Fade over with passes left: the render thread is switched on, one pass is used
				// up and the fade clock restarts. Since running is false here, the loop exits
				// unless setRunning(true) comes first.
				view.renderThread.setRunning(true);
				--stage;
				// Set the start time for the animation / redraw loop
				startTime = System.currentTimeMillis();
			}
			// paused only stops the render thread; this loop carries on.
			if (paused) {
				view.renderThread.setRunning(false);
			}
		}
	}

	/**
	 * run() calls waitForTouch when this is true, and updateFade clears the overlay only when it
	 * is true.
	 */
	private boolean isDone() {
		return running || stage <= ZERO_VALUE;
	}

	/**
	 * Only true if waitForTouch never entered its loop, since each wakeup sets stage to 2 and sets
	 * startTime itself.
	 */
	private boolean isFirstFrame() {
		return stage == 1;
	}

	/**
	 * Paints just the wallpaper, without overlay or arrows.
	 */
	final void drawInitialFrame() {
		Canvas c = null;
		try {
			c = holder.lockCanvas(null);
			synchronized (holder) {
				drawWallpaper(c);
			}
		} finally {
			if (c != null)
				holder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * The loop keeps waiting through wakeups that arrive before running is set. Each wakeup
	 * restarts the fade clock and sets stage to 2. An interrupt is reported and the method
	 * returns, even with running still false.
	 */
	private void waitForTouch() {
		try {
			synchronized (lock) {
				while (!running){
					waiting = true;
					AstroLockScreen.getInstance().refreshIfAllowed();
					lock.wait();
					startTime = System.currentTimeMillis();
					stage = OFFSET_FACTOR;
				}
			}

		} catch (InterruptedException e) {
			ExceptionReporter.handleException(e);
		}
	}

	/**
	 * Holds the holder's monitor so the flag does not flip inside run's synchronized frame block.
	 */
	public void setRunning(boolean running) {
		synchronized (holder) {
			this.running = running;
		}
	}

	public boolean isWaiting() {
		return waiting;
	}

	// Animates the three arrow drawables over FADE_DURATION in four phases,
	// then hides them all.
	private void updateFade() {
		long time = System.currentTimeMillis();
		// Re-applied every frame because the last phase may have set it to 0.
		overlayPaint.setAlpha(OVERLAY_ALPHA);
		// Past the duration the animation stops. This frame still draws with every arrow hidden,
		// and the overlay goes only if no passes remain.
		if (time - startTime > FADE_DURATION) {
			running=false;
		}
		// E.g. 1800 ms elapsed gives 0.6, the third phase: the local value is 0.4, so the first
		// arrow's alpha is 191*0.4+64 = 140 and the second's is 128*0.6 = 76.
		Long timer = time - startTime;
		double interpolation = timer.doubleValue()/ FADE_DURATION;
		if(interpolation < PHASE_QUARTER) {
			view.thirdDrawable.setAlpha((int)((interpolation/PHASE_QUARTER)*QUARTER_ALPHA)); //from 0 to 1/4 alpha
		} else if(interpolation < PHASE_HALF) {
			interpolation = (interpolation - PHASE_QUARTER)/PHASE_QUARTER;
			view.secondDrawable.setAlpha((int)(HALF_ALPHA*interpolation)); //from 0 to 1/2
			view.thirdDrawable.setAlpha((int)(QUARTER_ALPHA*(FULL_SCALE-interpolation))); //from 1/4 to fully gone
			view.firstDrawable.setAlpha((int)(QUARTER_ALPHA*interpolation)); //from 0 to 1/4
		} else if(interpolation < PHASE_THREE_QUARTER) {
			interpolation = (interpolation - PHASE_HALF)/PHASE_QUARTER;
			view.firstDrawable.setAlpha((int)((OPAQUE_ALPHA - QUARTER_ALPHA)*interpolation + QUARTER_ALPHA)); //from 1/4 to full opaque
			view.secondDrawable.setAlpha((int)(HALF_ALPHA*(1-interpolation))); //from 1/2 to fully gone
		} else if(interpolation < PHASE_END) {
			interpolation = (interpolation - PHASE_THREE_QUARTER)/PHASE_QUARTER;
			view.firstDrawable.setAlpha((int)(OPAQUE_ALPHA*(1-interpolation))); //from full opaque to fully gone
		}else {
			view.firstDrawable.setAlpha(ZERO_VALUE);
			view.secondDrawable.setAlpha(ZERO_VALUE);
			view.thirdDrawable.setAlpha(ZERO_VALUE);
			if(isDone())
				overlayPaint.setAlpha(ZERO_VALUE);
		}
	}

	/**
	 * Stores CoverArtLoader.scaleToFit's result as the cover when the view size is known, then
	 * repaints only the wallpaper. With a null bitmap or no size yet, the previous cover is
	 * redrawn.
	 */
	public void setWallpaper(Bitmap bitmap) {
		Canvas c = null;
		if (bitmap != null && view.width>0 && view.height>0) 
			view.coverBitmap = CoverArtLoader.scaleToFit(bitmap, view.width, view.height);
		try {
			c = holder.lockCanvas(null);
			synchronized (holder) {
				drawWallpaper(c);
			}
		} finally {
			if (c != null)
				holder.unlockCanvasAndPost(c);
		}
	}

}
