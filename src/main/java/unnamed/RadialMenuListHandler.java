/*
 * Pie-item listener made by RadialMenuBuilder.addListItem; a click hands the whole stored list to
 * the callback's onListSelected, for example to open a submenu.
 */
package unnamed;

import java.util.List;

class RadialMenuListHandler implements PieMenuItemListener {
    final RadialMenuBuilder parent;
    final MenuItemCallback callback;
    final List items;

    RadialMenuListHandler(RadialMenuBuilder parent, MenuItemCallback callback, List items) {
        this.parent = parent;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onPieItemClick(PieMenuItem pieMenuItem) {
        callback.onListSelected(items);
    }
}
