/*
 * Custom dial widget that draws three bitmaps: a background, a dial layer clipped to a pie wedge
 * whose size follows the value, and a pointer rotated about the view centre. Drags that start
 * inside the background circle turn the value by the angle swept between successive touch points,
 * and every change is clamped, reported to the listener and redrawn. The field angle holds an
 * inverted internal angle, while getAngle and setAngle convert to a public value running from 0 to
 * 284. setListener must be called before touches arrive, because notifyChanged calls the listener
 * without a check.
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

public class CompactRotaryDial extends ImageButton {
    /**
     * Internal angle limits: public value = MAX_ANGLE - angle, so internal 232 is public 0 and
     * internal -52 is public 284.
     */
    private static final double MAX_ANGLE = 232.0d;
    private static final double MIN_ANGLE = -52.0d;
    private static final double RADIUS_RATIO = 0.6d;
    private Bitmap background;
    private double radius;
    private boolean dragging;
    private double angle;
    private double angleDelta;
    private double angleRad;
    private Point lastPoint;
    private Bitmap pointer;
    private int knobWidth;
    private int knobHeight;
    private CompactDialListener listener;
    private Bitmap dial;
    private double offsetX;
    private ArrayList points;
    private static double pointerOffset;
    private boolean moved = false;
    /**
     * The arc fill snaps down to multiples of this many degrees, so the lit wedge grows in steps.
     */
    private static final double ARC_STEP = 7.47d;

    public CompactRotaryDial(Context context, double angle, Bitmap background, Bitmap dial, Bitmap pointer) {
        super(context);
        // Runs before the bitmaps are stored, which works because it only needs the static
        // getMaxAngle; the value is clamped a few lines later.
        setAngle(angle);
        this.background = background;
        this.dial = dial;
        this.pointer = pointer;
        this.points = new ArrayList();
        this.knobWidth = pointer.getWidth();
        this.knobHeight = pointer.getHeight();
        pointerOffset = this.knobHeight / 6;
        // Integer half-width of the background, used both as the touch hit radius and as the base
        // for the pointer offset.
        this.radius = background.getWidth() / 2;
        // Example: a 200 px background and a 20 px wide pointer give 100 * 0.6 - 10 = 50 px from
        // centre.
        this.offsetX = (this.radius * RADIUS_RATIO) - (this.knobWidth / 2);
        // Angle of the point (offsetX, knobHeight / 2) from the x-axis; getPointerX and
        // getPointerY use its cosine and sine.
        this.angleRad = Math.acos(this.offsetX / Math.sqrt(Math.pow(this.offsetX, 2.0d) + Math.pow(this.knobHeight / 2, 2.0d)));
        clampAngle();
        setClickable(false);
        setMinimumHeight(background.getHeight());
        setMinimumWidth(background.getWidth());
        // A fully transparent drawable replaces ImageButton's default button background, so only
        // the bitmaps drawn in onDraw show.
        Drawable transparent = new ColorDrawable();
        transparent.setAlpha(0);
        setBackgroundDrawable(transparent);
    }

    /**
     * Example: internal 232 gives 284 - (232 + 52) = 0, and internal -52 gives 284.
     */
    public double getAngle() {
        return getMaxAngle() - (this.angle - MIN_ANGLE);
    }

    /**
     * Inverse of getAngle: value v is stored as 232 - v, with no clamping here.
     */
    public void setAngle(double angle) {
        this.angle = (getMaxAngle() - angle) + MIN_ANGLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.background, getBackgroundLeft(), getBackgroundTop(), null);
        canvas.save();
        Path arcPath = new Path();
        // Sweeps clockwise from 128 degrees by the public value rounded down to a step. For
        // example, value 100 gives 100 - 2.89 = 97.11 degrees. The full 284 sweeps 283.86 and ends
        // near 52 degrees, leaving a gap centred on the bottom.
        arcPath.addArc(new RectF(getBackgroundLeft(), getBackgroundTop(), getBackgroundRight(), getBackgroundBottom()), 128.0f, (float) (getAngle() - (getAngle() % ARC_STEP)));
        // Closing the arc to the centre turns it into a pie wedge, so clipPath limits the dial
        // bitmap to that wedge.
        arcPath.lineTo(getWidth() / 2, getHeight() / 2);
        canvas.clipPath(arcPath);
        canvas.drawBitmap(this.dial, getBackgroundLeft(), getBackgroundTop(), null);
        canvas.restore();
        canvas.save();
        // Rotating by the negated internal angle carries the pointer from its fixed spot right of
        // centre to the dial position: internal 232 puts it lower left and -52 puts it lower
        // right.
        canvas.rotate(-((float) this.angle), getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(this.pointer, getPointerX(), getPointerY(), null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int x = (int) getTouchX(motionEvent);
        int y = (int) getTouchY(motionEvent);
        switch (motionEvent.getAction()) {
            case 0:
                // Coordinates are centre-relative, so this tests the press against the background
                // circle; a press outside it leaves the dial inert until the next press.
                if ((x * x) + (y * y) > this.radius * this.radius) {
                    this.dragging = false;
                } else {
                    // Keeps parent views from taking over the gesture while it drags the dial.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    this.dragging = true;
                }
                break;
            case 1:
            case 3:
                // Any release or cancel, even one that never dragged, clears the point history and
                // notifies the listener.
                getParent().requestDisallowInterceptTouchEvent(false);
                this.points.clear();
                this.moved = false;
                notifyChanged();
                this.dragging = false;
                break;
            case 2:
                if (this.dragging) {
                    // points holds at most two positions. The first move only records a start;
                    // each later move rotates by the angle between the previous and the current
                    // position.
                    if (this.points.size() < 2) {
                        if (this.points.size() == 0) {
                            this.lastPoint = new Point(x, y);
                            this.points.add(0, this.lastPoint);
                        } else {
                            Point point = new Point(x, y);
                            this.points.add(1, point);
                            rotateBy(this.lastPoint, point);
                            clampAngle();
                            notifyChanged();
                        }
                    } else {
                        // Drops the older point, so the previous newest point, now at index 0,
                        // becomes the start of this step.
                        this.points.remove(this.lastPoint);
                        this.lastPoint = (Point) this.points.get(0);
                        Point point2 = new Point(x, y);
                        this.points.add(point2);
                        rotateBy(this.lastPoint, point2);
                        clampAngle();
                        notifyChanged();
                    }
                    break;
                }
                break;
        }
        return true;
    }

    private int getPointerX() {
        // With the pointer unrotated, its top-left sits offsetX * cos(angleRad) right of centre.
        return (getWidth() / 2) + ((int) (this.offsetX * Math.cos(this.angleRad)));
    }

    private int getPointerY() {
        // It is raised by offsetX * sin(angleRad) plus a sixth of the pointer height.
        return (getHeight() / 2) - (((int) (this.offsetX * Math.sin(this.angleRad))) + ((int) pointerOffset));
    }

    /**
     * Shifts to a centre origin; getTouchY also flips y so it grows upward, matching atan2.
     */
    private float getTouchX(MotionEvent motionEvent) {
        return motionEvent.getX() - (getWidth() / 2);
    }

    private float getTouchY(MotionEvent motionEvent) {
        return (getHeight() / 2) - motionEvent.getY();
    }

    private int getBackgroundLeft() {
        return (getWidth() - this.background.getWidth()) / 2;
    }

    private int getBackgroundTop() {
        return (getHeight() - this.background.getHeight()) / 2;
    }

    private int getBackgroundRight() {
        return (getWidth() + this.background.getWidth()) / 2;
    }

    private int getBackgroundBottom() {
        return (getHeight() + this.background.getHeight()) / 2;
    }

    public void setListener(CompactDialListener listener) {
        this.listener = listener;
    }

    /**
     * Fires on every move step and on each release; invalidate schedules onDraw with the new
     * angle.
     */
    public void notifyChanged() {
        this.listener.onChanged();
        invalidate();
    }

    /**
     * Works on the internal angle, which holds public values to 0..284.
     */
    private void clampAngle() {
        if (this.angle > MAX_ANGLE) {
            this.angle = MAX_ANGLE;
        }
        if (this.angle < MIN_ANGLE) {
            this.angle = MIN_ANGLE;
        }
    }

    private static double angleOf(double y, double x) {
        double result = Math.atan2(y, x);
        if (result < -90.0d) {
            result += 6.283185307179586d;
        }
        return result;
    }

    private void rotateBy(Point start, Point end) {
        // Example: moving from (100, 0) to (100, 10) gives about 5.71 degrees, so the internal
        // angle rises by 5.71 and the public value drops by the same amount.
        this.angleDelta = Math.toDegrees(angleOf(end.y, end.x) - angleOf(start.y, start.x));
        // Steps of 30 degrees or more are dropped. Crossing the negative x-axis, e.g. from (-100,
        // 1) to (-100, -1), yields about -358.9 and is ignored instead of spinning the dial.
        if (Math.abs(this.angleDelta) < 30.0d) {
            this.angle += this.angleDelta;
        }
    }

    /**
     * Equals MAX_ANGLE - MIN_ANGLE = 284, the span of the public value.
     */
    public static double getMaxAngle() {
        return Math.abs(284.0d);
    }
}
