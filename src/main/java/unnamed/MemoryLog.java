package unnamed;

import android.util.Log;

/*
* Logs free heap memory for debugging
 */
public class MemoryLog {
    /**
     * Read once from AppUtils.isDebug when the class loads.
     */
    static boolean DEBUG_ENABLED = AppUtils.isDebug;
    
    public static void logAvailableMemory() {
        // freeMemory reports free space in the current heap only, not the maximum heap.
        Log.v("ASTROPLAYER", "available memory: " + java.lang.Runtime.getRuntime().freeMemory());
    }
}
