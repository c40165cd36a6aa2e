/*
 * Rotary control drawn from a background bitmap, a dial layer clipped to a wedge growing from the
 * top, and a pointer rotated around the view centre. Drags that begin inside the hit circle turn
 * it by the angle between consecutive touch points, and each change is clamped, handed to the
 * listener and redrawn. The angle field is an inverted internal value, while getAngle and setAngle
 * expose a public value from 0 to 286. A listener must be set before touches start, since
 * notifyChanged calls it directly.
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

public class RotaryDial extends ImageButton
{
    /**
     * Internal limits: the public value is 233 - angle, so internal 233 means public 0 and -53
     * means public 286.
     */
    private static final double MAX_ANGLE = 233.0;
    private static final double MIN_ANGLE = -53.0;
    private static final double RADIUS_RATIO = 0.6;
    private static final double KNOB_RATIO = 0.136;
    /**
     * Step in degrees by which the wedge fill snaps; getArcStep exposes it.
     */
    private static final double ARC_STEP = 7.52;
    private DialListener listener;
    private double angle;
    private double angleDelta;
    private Point lastPoint;
    private boolean dragging;
    private boolean moved = false;
    private Bitmap background;
    private Bitmap dial;
    private Bitmap pointer;
    private ArrayList points;
    private int knobWidth;
    private int knobHeight;
    private double radius;
    private double angleRad;
    private double offsetX;
    private static double pointerOffset;

    public RotaryDial(Context context, double initialAngle,
                      Bitmap background, Bitmap dial, Bitmap pointer)
    {
        super(context);
        setAngle(initialAngle);
        this.background = background;
        this.dial = dial;
        this.pointer = pointer;
        points = new ArrayList();
        knobWidth = pointer.getWidth();
        knobHeight = pointer.getHeight();
        pointerOffset = knobHeight / 6;
        // The hit radius is 0.864 of the integer half-width. A 250 px background gives 125 * 0.864
        // = 108 px, which is also the base for the pointer offset.
        radius = background.getWidth() / 2 * 0.864;
        // Pointer distance from centre before rotation; e.g. radius 108 and a 20 px wide pointer
        // give 64.8 - 10 = 54.8.
        offsetX = radius * RADIUS_RATIO - knobWidth / 2;
        // Angle of (offsetX, knobHeight / 2) from the x-axis; its cosine and sine place the
        // pointer.
        angleRad = Math.acos(offsetX / Math.sqrt(Math.pow(offsetX, 2) + Math.pow(knobHeight / 2, 2)));
        clampAngle();
        setClickable(false);
        setMinimumHeight(background.getHeight());
        setMinimumWidth(background.getWidth());
        // A transparent drawable hides ImageButton's default button background behind the drawn
        // bitmaps.
        Drawable transparentBg = new ColorDrawable();
        transparentBg.setAlpha(0);
        setBackgroundDrawable(transparentBg);
    }

    public double getAngle()
    {
        // Example: internal 233 gives 286 - (233 + 53) = 0.
        return getMaxAngle() - (angle - MIN_ANGLE);
    }

    public void setAngle(double value)
    {
        angle = getMaxAngle() - value + MIN_ANGLE;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(background, getBackgroundLeft(), getBackgroundTop(), null);
        canvas.save();
        Path arcPath = new Path();
        // Starts at 270 degrees (top) and sweeps by the value, minus half the span, minus the
        // value's step remainder. Value 286 sweeps about +142.8 clockwise, value 0 sweeps -143
        // counterclockwise, and value 143 sweeps only about -0.1.
        arcPath.addArc(new RectF(getBackgroundLeft(), getBackgroundTop(), getBackgroundRight(), getBackgroundBottom()), 270, (float) (getAngle() - getMaxAngle() / 2.0 - getAngle() % ARC_STEP));
        // Joining the arc to the centre makes a pie wedge, so the dial bitmap shows only inside
        // it.
        arcPath.lineTo(getWidth() / 2, getHeight() / 2);
        canvas.clipPath(arcPath);
        canvas.drawBitmap(dial, getBackgroundLeft(), getBackgroundTop(), null);
        canvas.restore();
        canvas.save();
        // The negated internal angle turns the pointer, drawn right of centre, to the dial
        // position: internal 233 places it lower left and -53 lower right.
        canvas.rotate(-(float) angle, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(pointer, getPointerX(), getPointerY(), null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int x = (int) getTouchX(event);
        int y = (int) getTouchY(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Centre-relative hit test against the radius circle; a press outside leaves
                // dragging off until the next press.
                if (x * x + y * y > radius * radius) {
                    dragging = false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                }
                break;
            // Only a drag that began inside the circle turns the dial, and the two-slot list keeps
            // the previous and current positions.
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (points.size() < 2) {
                        if (points.size() == 0) {
                            lastPoint = new Point(x, y);
                            points.add(0, lastPoint);
                        } else {
                            Point newPoint = new Point(x, y);
                            points.add(1, newPoint);
                            rotateBy(lastPoint, newPoint);
                            clampAngle();
                            notifyChanged();
                        }
                    } else {
                        // Removes the older point by identity; the former newest point slides to
                        // index 0 and becomes this step's start.
                        points.remove(lastPoint);
                        lastPoint = (Point) points.get(0);
                        Point newPoint = new Point(x, y);
                        points.add(newPoint);
                        rotateBy(lastPoint, newPoint);
                        clampAngle();
                        notifyChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every release or cancel hands the gesture back to the parent, resets the history
                // and notifies the listener, even when no drag happened.
                getParent().requestDisallowInterceptTouchEvent(false);
                points.clear();
                moved = false;
                notifyChanged();
                dragging = false;
                break;
        }
        return true;
    }

    private int getPointerX()
    {
        // Unrotated pointer left edge: offsetX * cos(angleRad) right of centre.
        return getWidth() / 2 + (int) (offsetX * Math.cos(angleRad));
    }

    private int getPointerY()
    {
        // Unrotated pointer top edge: raised by offsetX * sin(angleRad) plus a sixth of the
        // pointer height.
        return getHeight() / 2 - (int) (offsetX * Math.sin(angleRad)) - (int) pointerOffset;
    }

    private float getTouchX(MotionEvent event)
    {
        // Centre-origin coordinates, with y flipped to grow upward as atan2 expects.
        return event.getX() - getWidth() / 2;
    }

    private float getTouchY(MotionEvent event)
    {
        return getHeight() / 2 - event.getY();
    }

    private int getBackgroundLeft() { return (getWidth() - background.getWidth()) / 2; }

    private int getBackgroundTop() { return (getHeight() - background.getHeight()) / 2; }

    private int getBackgroundRight() { return (getWidth() + background.getWidth()) / 2; }

    private int getBackgroundBottom() { return (getHeight() + background.getHeight()) / 2; }

    public void setListener(DialListener listener)
    {
        this.listener = listener;
    }

    public void notifyChanged()
    {
        // Runs on every move step and on each release; invalidate redraws with the new angle.
        listener.onChanged();
        invalidate();
    }

    /**
     * Bounds the internal angle, which keeps public values in 0..286.
     */
    private void clampAngle()
    {
        if (angle > MAX_ANGLE) {
            angle = MAX_ANGLE;
        }
        if (angle < MIN_ANGLE) {
            angle = MIN_ANGLE;
        }
    }

    private static double angleOf(double y, double x)
    {
        double result = Math.atan2(y, x);
        if (result < -90.0) {
            result += 2.0 * Math.PI;
        }
        return result;
    }

    private void rotateBy(Point start, Point end)
    {
        // Example: from (100, 0) to (100, 10) the delta is about 5.71 degrees, so the internal
        // angle rises and the public value falls by that much.
        angleDelta = Math.toDegrees(angleOf(end.y, end.x) - angleOf(start.y, start.x));
        // Deltas of 30 degrees or more are skipped. Crossing the negative x-axis, e.g. from (-100,
        // 1) to (-100, -1), gives about -358.9 and would otherwise make the dial jump.
        if (Math.abs(angleDelta) < 30.0) {
            angle += angleDelta;
        }
    }

    public static double getMaxAngle()
    {
        // 233 - (-53) = 286, the public span; onDraw uses half of it, 143, as the point where the
        // arc switches from the left side to the right.
        return Math.abs(MIN_ANGLE - MAX_ANGLE);
    }

    public static double getArcStep()
    {
        return ARC_STEP;
    }
}
