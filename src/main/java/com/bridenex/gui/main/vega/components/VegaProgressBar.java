/*
 * Draws a SeekBar as a segment of a ring and turns touches inside that ring into progress values.
 * onDraw converts getProgress into a sweep proportional to arcSweep. It then paints the
 * full-length shadow arc and the progress arc over it, each filled from a bitmap shader shifted by
 * the shader offset. Touches that pass hitTest are turned into an angle, and that angle is mapped
 * to a progress value handed only to the stored listener's onProgressChanged. Callers must set
 * both bitmaps and both ovals before drawing, because the constructor leaves 10,10,10,10
 * rectangles.
 */
package com.bridenex.gui.main.vega.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bridenex.MainActivity;

public class VegaProgressBar extends SeekBar {

	private Paint arcPaint = new Paint();
	private boolean tracking = false;
	/**
	 * Angles are in degrees with y pointing down, as in polarToPoint and Path.arcTo, so positive
	 * angles go below the center and negative ones go above it.
	 */
	private int arcSweep = 127;
	private int startAngle = 91;
	private int endAngle = -37;
	private int diameter = 330;
	private int centerX = 175;
	private int centerY = 175;
	private boolean touchEnabled = true;
	
	private RectF outerOval = null;
	private RectF innerOval = null;
	private Path arcPath;

	private OnSeekBarChangeListener seekListener;
	
	private Bitmap progressBitmap;
	private Bitmap shadowBitmap;

	private int offsetX;
	private int offsetY;

	private Point startPoint;
	private Point endPoint;
	
	/**
	 * Constructor
	 * @param context
	 */
	public VegaProgressBar(Context context, int arcSweep, int startAngle, 
			int endAngle, int diameter, int centerX, int centerY, boolean touchEnabled) {
		
		super(context);
		
		this.arcSweep = arcSweep;
		this.startAngle = startAngle;
		this.diameter = diameter;
		this.centerX = centerX;
		this.centerY = centerY;
		this.endAngle = endAngle;
		this.touchEnabled = touchEnabled;
		
		outerOval = new RectF(10, 10, 10, 10);
		innerOval = new RectF(10, 10, 10, 10);
		arcPath = new Path();
	
		EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] { 0, -1.0f, 0.5f }, 0.8f, 15, 1f);
		
		arcPaint.setColor(Color.RED);
		arcPaint.setMaskFilter(emboss);
		
		// Ends of the ring at the outer radius, used by hitTest. With the field defaults (center
		// 175,175, radius 165), startAngle 91 gives about (172,340) and endAngle -37 gives about
		// (307,76).
		startPoint = VegaProgressBar.this.polarToPoint(centerX, centerY, diameter / 2, startAngle);
		endPoint = VegaProgressBar.this.polarToPoint(centerX, centerY, diameter / 2, endAngle);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public VegaProgressBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}
	
	@Override 
	protected synchronized void onDraw(Canvas canvas) {
		
		// super.onDraw is not called, so only the two arcs drawn here appear.
		canvas.save();
		
		int progress = getProgress();
		
		drawProgress(canvas, progress);
		
		canvas.restore();
	}
	
	private void startTracking() {
		tracking = true;
	}
	
	private void stopTracking() {	
		tracking = false;
	}
	
	public void handleTouchEvent(MotionEvent event) {
		updateProgressFromTouch(event.getX(), event.getY());
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean bReturnOK = false;
		
		// When touch is disabled or the point misses the band, false is returned and the event is
		// not consumed, including releases outside the band.
		if (touchEnabled == true) {
			
			if (isEnabled() && hitTest((int) event.getX(), (int) event.getY())) {
			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (seekListener != null)
						seekListener.onStartTrackingTouch(this);
					setPressed(true);
					startTracking();
					handleTouchEvent(event);
					break;
	
				case MotionEvent.ACTION_MOVE:
					handleTouchEvent(event);
					break;
	
				case MotionEvent.ACTION_UP:
					if (tracking) {
						handleTouchEvent(event);
						stopTracking();
						setPressed(false);
					} else {
						// A release without tracking is treated as a tap-seek to that location.
						startTracking();
						handleTouchEvent(event);
						stopTracking();
					}
					if (seekListener != null)
						seekListener.onStopTrackingTouch(this);
					invalidate();
					break;
	
				// Unlike ACTION_UP, a cancel does not notify onStopTrackingTouch.
				case MotionEvent.ACTION_CANCEL:
					if (tracking) {
						stopTracking();
						setPressed(false);
					}
					invalidate();
					break;
				}
				
				bReturnOK = true;
			}
		}
		
		return bReturnOK;
	}
	
	private synchronized void updateProgressFromTouch(float x, float y) {
		
		int orientation = MainActivity.getOrientation();
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			// The touch vector is taken from (d/2,d/2) and the reference vector points along +x,
			// because opp2 is 0. The atan of cross over dot then reduces to atan(dy/dx).
			double adj1 = (double) x - (diameter / 2);
			double opp1 = (double) y - (diameter / 2);
			double adj2 = diameter - (diameter / 2);
			double opp2 = diameter / 2 - (diameter / 2);

			double angle = 180 / (float) Math.PI * Math.atan((adj2 * opp1 - adj1 * opp2) / (adj1 * adj2 + opp1 * opp2));

			// atan only covers -90 to 90, so left-of-center touches are folded by adding 180.
			// Touches above the center row are pinned to 0.
			if (angle < 0)
				angle += 180;

			if (y < diameter / 2)
				angle = 0;

			if (seekListener != null)
				seekListener.onProgressChanged(this, (int) ((startAngle - angle) * getMax() / (startAngle - endAngle)), true);
		} else {
			
			double adj1 = (double) x - centerX;
			double opp1 = (double) y - centerY;
			
			// In landscape the reference direction is the ring point at radius 120 and -5 degrees,
			// rather than the +x axis.
			Point SP = polarToPoint(centerX, centerY, 120, -5);
			double adj2 = SP.x - centerX;
			double opp2 = SP.y - centerY;

			float angle = 180 / (float) Math.PI * (float) Math.atan((adj2 * opp1 - adj1 * opp2) / (adj1 * adj2 + opp1 * opp2));

			if (angle < -38)
				angle += 180;
			
			if (angle > 90)
				angle = 90;
			
			Point EP = polarToPoint(centerX, centerY, 174, -37);

			// Touches above the ring's top end are pinned to -37, which maps to (91+37)*max/128,
			// the full max with the default angles.
			if (y < EP.y)
				angle = -37;

			if (seekListener != null)
				seekListener.onProgressChanged(this, (int) ((startAngle - angle) * getMax() / (startAngle - endAngle)), true);
		}
	}

	public boolean hitTest(int x, int y) {

		// Integer distance from the center. It must lie between 91 and 50+d/2 (215 for d=330), and
		// the point must also sit inside the box starting at startPoint.x and endPoint.y.
		int distance =(int) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));

		boolean hit1 = distance >= 91 && distance <= 50 + diameter / 2;
		boolean hit2 = x >= startPoint.x && x < diameter;
		boolean hit3 = y >= endPoint.y && y < diameter;
		
		return hit1 && hit2 && hit3;
	}
	
	private void drawProgress(Canvas canvas, int progress) {
		
		float sweep = 0;
		 
		if (getMax() - 0 > 0)
			sweep = arcSweep * progress / (getMax() - 0);

		drawShadowArc(canvas, startAngle, arcSweep, arcPaint);
		drawProgressArc(canvas, startAngle, sweep);
	}

	private void drawShadowArc(Canvas canvas, float startAngle, float sweepAngle, Paint shadowPaint) {
		
		// A zero sweep draws nothing, so progress 0 leaves only the shadow visible.
		if (sweepAngle <= 0 || sweepAngle > arcSweep) {
			return;
		}

		arcPath.reset();
		// The path runs backward along the inner oval and forward along the outer one, and arcTo
		// joins the ends, giving a closed band.
		arcPath.arcTo(innerOval, startAngle, -sweepAngle);
		arcPath.arcTo(outerOval, startAngle - sweepAngle, sweepAngle);

		ShapeDrawable mDrawable;

		// The standard size equals the bounds, so the path is drawn at 1:1 in view pixels.
		PathShape arcShape = new PathShape(arcPath, canvas.getWidth(), canvas.getHeight());
		
		Shader shader = new BitmapShader(shadowBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setScale(1, 1);
		// The translation aligns the bitmap's origin with the view at the offset set through
		// setShaderOffset.
		matrix.preTranslate(offsetX, offsetY);
		shader.setLocalMatrix(matrix);
		
		mDrawable = new ShapeDrawable(arcShape);
		mDrawable.getPaint().setShader(shader);
		mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		mDrawable.draw(canvas);
	}
	
	private void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle) {
		
		if (sweepAngle <= 0 || sweepAngle > arcSweep) {
			return;
		}

		arcPath.reset();
		arcPath.arcTo(innerOval, startAngle, -sweepAngle);
		arcPath.arcTo(outerOval, startAngle - sweepAngle, sweepAngle);

		ShapeDrawable mDrawable;
		
		PathShape arcShape = new PathShape(arcPath, canvas.getWidth(), canvas.getHeight());
		
		Shader shader = new BitmapShader(progressBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setScale(1, 1);
		matrix.preTranslate(offsetX, offsetY);
		shader.setLocalMatrix(matrix);
		
		mDrawable = new ShapeDrawable(arcShape);
		mDrawable.getPaint().setShader(shader);
		mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());	
		mDrawable.draw(canvas);
	}
	
	private Point polarToPoint(int cx, int cy, int radius, float angular) {
		
       int px, py;
       Point point = new Point();
       double theta = angular * (Math.PI / 180);
       // Coordinates are rounded to the nearest pixel.
       px = (int) Math.round(cx + radius * Math.cos(theta));
       py = (int) Math.round(cy + radius * Math.sin(theta));
       point.x = px;
       point.y = py;
       return point;
	}
	
	public void setProgressBitmap(Bitmap progress) {
		 progressBitmap = progress;
	}
	
	public void setShadowBitmap(Bitmap shadow) {
		shadowBitmap = shadow;
	}
	
	public void setShaderOffset(int sox, int soy) {
		offsetX = sox;
		offsetY = soy;
	}

	public void setOuterOval(RectF outerOval) {
		this.outerOval = outerOval;
	}
	
	public void setInnerOval(RectF innerOval) {
		this.innerOval = innerOval;
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		
		// A null listener is ignored, so one set earlier cannot be cleared. The listener is kept
		// only here and is not passed to SeekBar.
		if (l != null) {
			seekListener = l;
		}
	}
	
	public OnSeekBarChangeListener getSeekListener() {
		return seekListener;
	}
}
