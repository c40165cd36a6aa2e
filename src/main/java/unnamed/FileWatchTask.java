package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.TimerTask;

/**
 * TimerTask, which checks the modifiedDate of the File and fires an event ->
 * calling the listener with the path that changed.
 * 
 */
class FileWatchTask extends TimerTask {
  String path;
  long lastModified;
  File file;
  FileChangeListener listener;
  final FileWatcher owner;

  /**
   * Creates a new FileWatchTask for the given FileChangeListener, with the
   * Path provided.
   * 
   * @param owner
   * @param listener
   * @param path
   * @throws FileNotFoundException
   */
  public FileWatchTask(FileWatcher owner, FileChangeListener listener, String path) throws FileNotFoundException {
    super();
    this.owner = owner;
    this.listener = listener;
    this.path = path;
    lastModified = 0;
    file = new File(path);
    if (!file.exists()) {
      // A path not found on disk is looked up as a classpath resource through the listener's class
      // loader.
      URL url = listener.getClass().getClassLoader().getResource(path);
      if (url == null) {
        throw new FileNotFoundException("File Not Found: " + path);
      }
      file = new File(url.getFile());
    }
    // Starts from the current modification time, so a change is reported only after the watch
    // begins.
    lastModified = file.lastModified();
  }

  public void run() {
    // The listener is notified on any change in the time, including a decrease. A file that
    // disappears reads as 0 and also counts as a change.
    long t = file.lastModified();
    if (t != lastModified) {
      lastModified = t;
      owner.notifyChanged(listener, path);
    }
  }
}
