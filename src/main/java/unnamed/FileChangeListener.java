package unnamed;

/**
 * A simple listener for notifying when a file has changed.
 * 
 */

public interface FileChangeListener {

  /**
   * Called when the file is changed
   * 
   * @param path the path of the file that has changed
   */
  public void onFileChanged(String path);
}
