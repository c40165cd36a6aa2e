/*
 * Pie-item listener made by RadialMenuBuilder.addListIconItem for icon-only items; a click hands
 * the whole stored list to the callback's onListSelected.
 */
package unnamed;

import java.util.List;

class RadialMenuSecondListHandler implements PieMenuItemListener {
    final RadialMenuBuilder parent;
    final MenuItemCallback callback;
    final List items;

    RadialMenuSecondListHandler(RadialMenuBuilder parent, MenuItemCallback callback, List items) {
        this.parent = parent;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onPieItemClick(PieMenuItem pieMenuItem) {
        callback.onListSelected(items);
    }
}
