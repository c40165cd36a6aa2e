/*
 * Draws a rotary knob from three bitmaps: a base, an arc highlight clipped to a wedge that grows
 * with the value, and a knob bitmap rotated about the center. A drag that starts inside the base
 * radius turns the angle between the last two touch points into an angle change. The new angle is
 * clamped, reported to the listener and redrawn. The stored angle runs opposite to the public one:
 * setAngle and getAngle convert through the 284-degree sweep.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageButton;

import java.util.ArrayList;

public class RotaryKnob extends ImageButton {

	/**
	 * Bounds of the stored angle in degrees; their difference, 284, is the sweep.
	 */
	private static final double MIN_ANGLE = -52;

	private static final double MAX_ANGLE = 232;

	/**
	 * Fraction of the base radius that, less half the knob width, gives the knob orbit.
	 */
	private static final double OFFSET_RATIO = 0.6;

	/**
	 * Stored angle in degrees, kept within MIN_ANGLE..MAX_ANGLE by clampAngle after each change.
	 */
	private double angle;
	private double radius;

	// distance from the center of the base bitmap to the knob bitmap
	private double knobOrbit;

	private double angleDelta;
	private Bitmap baseBitmap;
	private Bitmap arcBitmap;
	private Bitmap knobBitmap;

	private int knobWidth;
	private int knobHeight;

	// angular offset used to place the knob bitmap on its orbit
	private double knobAngle;

	/**
	 * True only while a gesture that began inside the base circle is in progress; moves are
	 * ignored otherwise.
	 */
	private boolean tracking;
	private boolean dragging = false;

	private AngleListener listener;

	/**
	 * Holds at most the last two drag points, older one first.
	 */
	private ArrayList touchHistory;

	private Point lastPoint;

	public RotaryKnob(Context context, double startAngle, Bitmap baseBmp, Bitmap arcBmp, Bitmap knobBmp) {
		super(context);

		setAngle(startAngle);

		this.baseBitmap = baseBmp;
		arcBitmap = arcBmp;
		this.knobBitmap = knobBmp;

		touchHistory = new ArrayList();

		this.knobWidth = knobBmp.getWidth();
		this.knobHeight = knobBmp.getHeight();

		radius = baseBmp.getWidth() / 2;

		knobOrbit = OFFSET_RATIO * radius - (knobWidth / 2);
		// Example: an orbit of 40 and a half knob height of 30 give a hypotenuse of 50, so
		// acos(0.8) is about 0.64 rad.
		knobAngle = Math.acos(knobOrbit / Math.sqrt(Math.pow(knobOrbit, 2) + Math.pow(knobHeight / 2, 2)));

		// Clamps the start value too: startAngle 300 gives 284-300-52 = -68, raised to -52.
		clampAngle();

		this.setClickable(false);

		this.setMinimumHeight(baseBmp.getHeight());
		this.setMinimumWidth(baseBmp.getWidth());

		// A fully transparent background, so only the drawn bitmaps show.
		Drawable transparency = new ColorDrawable();
		transparency.setAlpha(0);

		this.setBackgroundDrawable(transparency);

	}

	public double getAngle() {
		// Example: stored -52 gives 284, and stored 232 gives 0.
		return (getSweep() - (angle - MIN_ANGLE));
	}

	public void setAngle(double angle) {
		// Inverse of getAngle: public 0 gives stored 232, and public 284 gives -52.
		this.angle = getSweep() - angle + MIN_ANGLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// background
		canvas.drawBitmap(baseBitmap, getBaseLeft(), getBaseTop(), null);

		canvas.save();
		Path clippingPath = new Path();
		// Starts at 128 degrees and sweeps the public angle rounded down to a multiple of 7.47, so
		// the highlight grows in steps; 20 gives 20 - 5.06 = 14.94.
		clippingPath.addArc(new RectF(getBaseLeft(), getBaseTop(), getBaseRight(), getBaseBottom()), 128, (float) (getAngle() - (getAngle() % 7.47)));
		// Closing to the center turns the arc into a pie wedge for clipping.
		clippingPath.lineTo(getWidth() / 2, getHeight() / 2);
		canvas.clipPath(clippingPath);

		// squash arc highlights into clipped space
		canvas.drawBitmap(arcBitmap, getBaseLeft(), getBaseTop(), null);
		canvas.restore();
		// rotate circle highlights over arc highlights
		canvas.save();
		// Rotating by minus the stored angle turns the knob about the view center.
		canvas.rotate(-(float) angle, getWidth() / 2, getHeight() / 2);

		// draw knob
		canvas.drawBitmap(knobBitmap, getKnobX(), getKnobY(), null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are relative to the view center, with y pointing up.
		int x = (int) this.getTouchX(event), y = (int) this.getTouchY(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (x * x + y * y > radius * radius) {
					tracking = false;
				}
				else {
					// Keeps scrolling parents from taking over the drag.
					this.getParent().requestDisallowInterceptTouchEvent(true);

					tracking = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release reports the final value once more.
				this.getParent().requestDisallowInterceptTouchEvent(false);
				touchHistory.clear();

				dragging = false;
				notifyChanged();

				tracking = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					// The first move only records a start point; the second computes the first
					// delta from it.
					if (touchHistory.size() < 2) {
						if (touchHistory.size() == 0) {
							lastPoint = new Point(x, y);
							touchHistory.add(0, lastPoint);
							break;
						}
						Point p = new Point(x, y);
						touchHistory.add(1, p);
						updateAngle(lastPoint, p);
						clampAngle();

						notifyChanged();

					}
					else {
						// only remember the last two points we pass, point
						// at index 0 is always older than the point at index 1
						touchHistory.remove(lastPoint);

						// After the removal, the previous newest point sits at index 0 and becomes
						// the reference for this move.
						lastPoint = (Point) touchHistory.get(0);

						Point p = new Point(x, y);

						touchHistory.add(p);

						updateAngle(lastPoint, p);
						clampAngle();

						notifyChanged();
					}
				}
				break;
		}
		return true;
	}

	private int getKnobX() {
		return (getWidth() / 2) + (int) (knobOrbit * Math.cos(knobAngle));
	}

	private int getKnobY() {
		return (getHeight() / 2) - (int) (knobOrbit * Math.sin(knobAngle));
	}

	private float getTouchX(MotionEvent event) {
		return event.getX() - (getWidth() / 2);
	}

	private float getTouchY(MotionEvent event) {
		return (getHeight() / 2) - event.getY();
	}

	private int getBaseLeft() {
		return (getWidth() - baseBitmap.getWidth()) / 2;
	}

	private int getBaseTop() {
		return (getHeight() - baseBitmap.getHeight()) / 2;
	}

	private int getBaseRight() {
		return (getWidth() + baseBitmap.getWidth()) / 2;
	}

	private int getBaseBottom() {
		return (getHeight() + baseBitmap.getHeight()) / 2;
	}

	public void setListener(AngleListener listener) {
		this.listener = listener;
	}

	public void notifyChanged() {
		// setListener must have been called before any touch input, since every tracked move and
		// every release lands here.
		listener.onChanged();
		this.invalidate();
	}

	private void clampAngle() {
		if (angle > MAX_ANGLE) {
			angle = MAX_ANGLE;
		}
		if (angle < MIN_ANGLE) {
			angle = MIN_ANGLE;
		}
	}

	private static double computeAngle(double y, double x) {
		double out = Math.atan2(y, x);
		return (out < -90) ? out + 2 * Math.PI : out;
	}

	private void updateAngle(Point lastPoint, Point newPoint) {

		angleDelta = Math.toDegrees(computeAngle(newPoint.y, newPoint.x) - computeAngle(lastPoint.y, lastPoint.x));

		// ignore jumps between two touch points
		if (Math.abs(angleDelta) < 30) {
			// Counterclockwise motion raises the stored angle and so lowers getAngle.
			angle += angleDelta;
		}

	}

	public static double getSweep() {
		return Math.abs(MAX_ANGLE - MIN_ANGLE);
	}
}
