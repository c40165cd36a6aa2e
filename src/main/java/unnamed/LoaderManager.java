package unnamed;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The static setter changes a shared flag for every manager.
 */
public abstract class LoaderManager 
{
    public static void setDebugLogging(boolean enable) {
        DebugFlags.debugLogging = enable;
    }
    
    public abstract Loader initLoader(int id, Bundle args, 
                                      LoaderCallbacks callback);
    
    public abstract Loader restartLoader(int id, Bundle args,
                                         LoaderCallbacks callback);
    
    public abstract void destroyLoader(int id);

    public abstract Loader getLoader(int id);
    
    /**
     * Prints the manager's state.
     *
     * @param prefix Text to print at the front of each line.
     * @param fd The raw file descriptor that the dump is being sent to.
     * @param writer A PrintWriter to which the state is written.
     * @param args Additional arguments to the dump request.
     */
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public boolean isRetainInstance() {
        // By default the manager does not keep its state across a restart.
        return false;
    }
}
