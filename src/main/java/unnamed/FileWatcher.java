package unnamed;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * A really simple FileWatcher implementation. You can register a listener (
 * {@link FileChangeListener}) to watch changes on a given Path. Listeners get
 * notified if the file has changed, and they receive the path.
 * 
 * The file path can be relative, which will be found using the classloader. If
 * the file is not found an exception will be thrown.
 * 
 * Intervals for polling can be determined by supplying a long value. You can
 * get the default at {@link FileWatcher#POLL_INTERVAL_MS};
 * 
 */
public class FileWatcher {
  /**
   * Default interval with which the filesystem is polled for changes. 3
   * seconds.
   */
  public static final int POLL_INTERVAL_MS = 3000;

  private static final FileWatcher INSTANCE = new FileWatcher();

  private Timer timer;
  private Hashtable watchers;

  public static FileWatcher getInstance() {
    return INSTANCE;
  }

  protected FileWatcher() {
    // The timer thread is a daemon, so it does not keep the process alive.
    timer = new Timer(true);
    watchers = new Hashtable();
  }

  /**
   * Watches a path using polling and notifies the listeners.
   * 
   * @param listener a FileChangeListener to notifie if a change occur
   * @param path a relative or absolute path
   * @param period The minimum number of MS between polls
   * @throws FileNotFoundException if the file(path) couldn't be found
   *             neither on the filesystem nor using getResource of
   *             the listener's class loader.
   */
  public void watch(FileChangeListener listener, String path, long period)
    throws FileNotFoundException {
    // Replaces any earlier task for the same listener and path.
    unwatch(listener, path);
    FileWatchTask task = new FileWatchTask(this, listener, path);
    // The key is the path concatenated with the listener hashCode, so two different pairs can
    // produce the same key and the later one overwrites the earlier task without cancelling it.
    watchers.put(path + listener.hashCode(), task);
    // The first poll runs after one full period.
    timer.schedule(task, period, period);
  }

  /**
   * Removes the listener.
   * 
   * @param listener
   * @param path
   */
  public void unwatch(FileChangeListener listener, String path) {
    FileWatchTask task = (FileWatchTask) watchers.remove(path + listener.hashCode());
    if (task != null) {
      task.cancel();
    }
  }

  /**
   * Called on the timer thread, not on the caller's thread.
   */
  protected void notifyChanged(FileChangeListener listener, String path) {
    listener.onFileChanged(path);
  }
}
