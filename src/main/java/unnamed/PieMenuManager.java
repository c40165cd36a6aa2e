/*
 * Factory that loads each new pie item's icon and sizes it from the renderer's iconSize. It does
 * not place the item or add it to the renderer.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Makes the items of a pie menu, their icons sized for the renderer they are meant for. The
 * caller places them with setSector and adds them to the renderer.
 */
public class PieMenuManager {
    private final Context context;
    private final PieMenuRenderer renderer;

    public PieMenuManager(Context context, PieMenuRenderer renderer) {
        this.context = context;
        this.renderer = renderer;
    }

    public PieMenuItem addItem(int iconId, String label, int level) {
        Drawable icon = context.getResources().getDrawable(iconId);
        int half = renderer.iconSize / 2;
        // Bounds are centred on the origin because the renderer translates the canvas to the
        // icon's centre before drawing; an iconSize of 80 px gives bounds from -40 to 40.
        icon.setBounds(-half, -half, half, half);
        return new PieMenuItem(icon, label, level);
    }
}
