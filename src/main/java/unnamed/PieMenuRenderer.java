/*
 * Lays pie items out in concentric rings around a centre point: ring n starts innerRadius +
 * n·ringWidth out and is ringWidth thick. Callers make items with PieMenuManager, place them with
 * setSector, add them here and feed touches to handleTouchEvent. Every state change calls redraw,
 * which invalidates the RenderOverlay once setOverlay has supplied one. draw and findItem use the
 * same ring and angle geometry, so the slice drawn under a point is the one a touch there picks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.malinskiy.ccontrols.RenderOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws pie menu items as ring sectors around a centre and picks the one under the finger. The
 * menu is open from the start; a touch that ends on an item runs its listener, one that ends
 * away from all items closes the menu. Angles are in radians, counter-clockwise from the right.
 */
public class PieMenuRenderer implements RenderOverlay.Renderer {
    /**
     * Icon edge in pixels, also read by PieMenuManager to set icon bounds; 40 dp gives 80 px at
     * density 2.
     */
    final int iconSize;
    private final float innerRadius;
    private final float ringWidth;
    private final List<PieMenuItem> items = new ArrayList<PieMenuItem>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point center = new Point();
    private PieMenuItem selected;
    /**
     * Cleared only by a release outside every item. Nothing here sets it back to true, and once it
     * is false draw paints nothing.
     */
    private boolean open = true;
    private RenderOverlay overlay;

    public PieMenuRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = (int) (40 * density);
        innerRadius = 40 * density;
        ringWidth = 90 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    @Override
    public void setOverlay(RenderOverlay overlay) {
        this.overlay = overlay;
    }

    public void clearItems() {
        items.clear();
        redraw();
    }

    public int getItemCount() {
        return items.size();
    }

    public void addItem(PieMenuItem item) {
        items.add(item);
        redraw();
    }

    /**
     * Keeps the caller's Point object itself, so later changes to that Point move the menu at the
     * next draw.
     */
    public void setCenter(Point center) {
        this.center = center;
        redraw();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Always returns true, consuming every event even when the menu is closed or the touch misses
     * all items. Down and move highlight the item under the finger. Up clears the highlight and
     * then runs the item's listener or closes the menu. Any other action, such as cancel, just
     * clears the highlight.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        PieMenuItem item = findItem(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selected = item;
                break;
            case MotionEvent.ACTION_UP:
                selected = null;
                // Releasing outside all rings and sectors closes the menu; releasing on an item
                // that has no listener does nothing.
                if (item == null) {
                    open = false;
                } else if (item.listener != null) {
                    item.listener.onPieItemClick(item);
                }
                break;
            default:
                selected = null;
        }
        redraw();
        return true;
    }

    private PieMenuItem findItem(float x, float y) {
        float dx = x - center.x;
        // y is flipped so that angles grow counter-clockwise on screen, matching the items'
        // sectors.
        float dy = center.y - y;
        // Distance is measured from the inner radius, so ring n covers [n·ringWidth,
        // (n+1)·ringWidth). At density 1, a touch 100 px from the centre gives 60, which falls in
        // ring 0 (0 to 90). Touches inside innerRadius give a negative value and match no item of
        // level 0 or above.
        double distance = Math.sqrt(dx * dx + dy * dy) - innerRadius;
        double angle = Math.atan2(dy, dx);
        // If sectors overlap, the first matching item in insertion order wins.
        for (PieMenuItem item : items) {
            if (distance >= item.level * ringWidth && distance < (item.level + 1) * ringWidth
                    && item.contains(angle)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!open) {
            return;
        }
        for (PieMenuItem item : items) {
            float inner = innerRadius + item.level * ringWidth;
            float outer = inner + ringWidth;
            // Canvas arcs use degrees measured clockwise from the right, so the sector's end angle
            // is negated to get its clockwise start. For example, start π/2 and sweep π/2 give
            // -180°, and sweeping 90° clockwise from there ends at -90°, the top.
            float startDeg = (float) -Math.toDegrees(item.start + item.sweep);
            float sweepDeg = (float) Math.toDegrees(item.sweep);
            Path path = new Path();
            // The first arc traces the outer edge and the second traces the inner edge backwards.
            // arcTo joins them with a straight line, and close adds the closing edge, which makes
            // a ring sector.
            path.arcTo(new RectF(center.x - outer, center.y - outer, center.x + outer, center.y + outer), startDeg, sweepDeg);
            path.arcTo(new RectF(center.x - inner, center.y - inner, center.x + inner, center.y + inner), startDeg + sweepDeg, -sweepDeg);
            path.close();
            // Fills the sector, using the highlight colour for the selected item, then outlines it
            // in gray. The style is reset to FILL afterwards so the next item's fill is not drawn
            // as a stroke.
            slicePaint.setColor(item == selected ? 0xE033B5E5 : 0xC0202020);
            canvas.drawPath(path, slicePaint);
            slicePaint.setColor(Color.GRAY);
            slicePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, slicePaint);
            slicePaint.setStyle(Paint.Style.FILL);

            double middle = item.start + item.sweep / 2;
            // The icon sits at mid-ring radius on the bisector of the sector.
            float radius = (inner + outer) / 2;
            float x = center.x + (float) (radius * Math.cos(middle));
            float y = center.y - (float) (radius * Math.sin(middle));
            canvas.save();
            // With a label, the icon centre is raised by half the text size. The label's baseline
            // then lands one text size below the icon's lower edge: icon bottom is y - t/2 +
            // iconSize/2, and the baseline is y + iconSize/2 + t/2.
            canvas.translate(x, item.label == null ? y : y - textPaint.getTextSize() / 2);
            item.icon.draw(canvas);
            canvas.restore();
            if (item.label != null) {
                canvas.drawText(item.label, x, y + iconSize / 2 + textPaint.getTextSize() / 2, textPaint);
            }
        }
    }

    /**
     * Does nothing before setOverlay, so items added earlier only appear once the overlay is
     * invalidated for some other reason.
     */
    private void redraw() {
        if (overlay != null) {
            overlay.invalidate();
        }
    }
}
