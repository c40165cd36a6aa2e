/*
 * Holds one pie entry's icon, label, ring and angular sector; the renderer draws from start and
 * sweep and calls contains to hit-test touches.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One slice of the pie menu: an icon, an optional label and the sector it covers (radians).
 * The level is the ring it sits on, 0 being the inner one.
 */
public class PieMenuItem {
    final Drawable icon;
    final String label;
    final int level;
    /**
     * Start angle of the sector in radians. Only setSector sets it, and it stays 0 until then.
     */
    float start;
    float sweep;
    PieMenuItemListener listener;

    PieMenuItem(Drawable icon, String label, int level) {
        this.icon = icon;
        this.label = label;
        this.level = level;
    }

    /**
     * The sector is centred on the given angle and spans sweep radians.
     */
    public void setSector(float center, float sweep) {
        this.start = center - sweep / 2;
        this.sweep = sweep;
    }

    public void setListener(PieMenuItemListener listener) {
        this.listener = listener;
    }

    /** Whether the angle (radians) falls in this item's sector. */
    boolean contains(double angle) {
        // Java's % keeps the sign of the dividend, so negative offsets are wrapped into [0, 2π).
        // For example, start 6.0 and angle 0.5 give -5.5, which wraps to about 0.78 and is then
        // compared with sweep.
        double offset = (angle - start) % (2 * Math.PI);
        return (offset < 0 ? offset + 2 * Math.PI : offset) < sweep;
    }
}
