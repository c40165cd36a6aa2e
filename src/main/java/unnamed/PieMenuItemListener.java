/*
 * Callback the renderer runs when a touch is released over an item that has this listener.
 */
package unnamed;

/**
 * Told when a pie menu item is picked.
 */
public interface PieMenuItemListener {
    void onPieItemClick(PieMenuItem item);
}
