package unnamed;

/**
 * An interface for receiving notifications when a file selection has changed.
 */
public interface SelectionListener {
    /**
     * Called when a file selection has changed.
     * 
     * @param filePath the path corresponding to the file selection that has changed
     * @param selected <tt>true</tt> if the specified file has just become selected; <tt>false</tt> if the specified file
     *                 has just become deselected
     */
    public void onSelectionChanged(String filePath, boolean selected);
}
