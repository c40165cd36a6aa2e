package unnamed;

/**
 * Notifies the listener about a page scroll event.
 */
public interface PageScrollListener {
    /**
     * dragged is passed straight through; its meaning is set by the caller.
     */
    void onPageScrolled(int currentPage, int dragged);
}
