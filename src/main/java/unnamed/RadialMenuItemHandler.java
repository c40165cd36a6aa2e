/*
 * Pie-item listener made by RadialMenuBuilder.addLabeledItem; a click hands the stored object to
 * the callback's onItemSelected.
 */
package unnamed;

class RadialMenuItemHandler implements PieMenuItemListener {
    final RadialMenuBuilder parent;
    final MenuItemCallback callback;
    final Object item;

    RadialMenuItemHandler(RadialMenuBuilder parent, MenuItemCallback callback, Object item) {
        this.parent = parent;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onPieItemClick(PieMenuItem pieMenuItem) {
        callback.onItemSelected(item);
    }
}
