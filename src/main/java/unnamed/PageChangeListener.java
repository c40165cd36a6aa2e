package unnamed;

/**
 * Notifies the listener about the page change event.
 */
public interface PageChangeListener {
    /**
     * Both the new and the previous page index are passed.
     */
    void onPageChanged(int currentPage, int oldPage);
}
