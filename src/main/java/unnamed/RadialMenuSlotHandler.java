/*
 * Pie-item listener made by RadialMenuBuilder.addItem, with label and icon; a click hands the
 * stored object to the callback's onItemSelected.
 */
package unnamed;

class RadialMenuSlotHandler implements PieMenuItemListener {
    final RadialMenuBuilder parent;
    final MenuItemCallback callback;
    final Object item;

    RadialMenuSlotHandler(RadialMenuBuilder parent, MenuItemCallback callback, Object item) {
        this.parent = parent;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onPieItemClick(PieMenuItem pieMenuItem) {
        callback.onItemSelected(item);
    }
}
