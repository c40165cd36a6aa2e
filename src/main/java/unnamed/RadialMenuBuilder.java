/*
 * Adds items to a PieMenuManager, with each item covering one equal sector of a full circle split
 * into "angles" parts. A cursor angle, moved by rotateForward and rotateBackward, sets where the
 * next item's sector starts, so callers rotate between adds. Each add method wraps the callback in
 * a handler that, on click, passes one object to onItemSelected or a list to onListSelected.
 */
package unnamed;

import java.util.List;

public class RadialMenuBuilder {

    /**
     * Start of the next sector in radians; changed only by the rotate methods.
     */
    float angle = 0f;
    PieMenuManager menu;
    /**
     * Default icon, used whenever an add passes icon id 0 and by addLabeledItem.
     */
    int icon;
    private final float angleStep;

    public RadialMenuBuilder(PieMenuManager menu, int angles) {
        this.menu = menu;
        this.icon = android.R.drawable.arrow_up_float;
        // Example: angles 4 gives a step of pi/2, about 1.5708 radians.
        angleStep = (float) (2 * Math.PI / angles);
    }

    public RadialMenuBuilder useArrowUpIcon() {
        this.icon = android.R.drawable.arrow_up_float;
        return this;
    }

    public RadialMenuBuilder useAddIcon() {
        this.icon = android.R.drawable.ic_menu_add;
        return this;
    }

    /**
     * angle is not wrapped: after four forward steps with angles 4 it holds 2*pi, not 0, and
     * setSector receives that raw value.
     */
    public RadialMenuBuilder rotateForward() {
        angle += angleStep;
        return this;
    }

    public RadialMenuBuilder rotateBackward() {
        angle -= angleStep;
        return this;
    }

    public PieMenuItem addIconItem(Object o, int iconId, MenuItemCallback callback) {
        return createItem(angle, iconId, null, new RadialMenuObjectHandler(this, callback, o));
    }

    public PieMenuItem addLabeledItem(Object o, String label, MenuItemCallback callback) {
        return createItem(angle, icon, label, new RadialMenuItemHandler(this, callback, o));
    }

    public PieMenuItem addItem(Object o, String label, int iconId, MenuItemCallback callback) {
        return createItem(angle, iconId, label, new RadialMenuSlotHandler(this, callback, o));
    }

    public PieMenuItem addListItem(List items, String label, int iconId, MenuItemCallback callback) {
        return createItem(angle, iconId, label, new RadialMenuListHandler(this, callback, items));
    }

    public PieMenuItem addListIconItem(List items, int iconId, MenuItemCallback callback) {
        return createItem(angle, iconId, null, new RadialMenuSecondListHandler(this, callback, items));
    }

    /**
     * The parameter shadows the field; callers pass the current cursor. A null label gives an
     * icon-only item, and icon id 0 becomes the builder's default icon.
     */
    private PieMenuItem createItem(float angle, int iconResource, String label, PieMenuItemListener listener) {
        PieMenuItem item = menu.addItem(iconResource == 0 ? icon : iconResource, label, 0);
        item.setSector(angle, angleStep);
        item.setListener(listener);
        return item;
    }
}
