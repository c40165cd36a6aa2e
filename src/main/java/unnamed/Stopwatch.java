/*
 * Logs milliseconds elapsed since construction under the "ASTROPLAYER" tag. The constructor and
 * both log methods do nothing unless MemoryLog.DEBUG_ENABLED is set.
 */
package unnamed;

import android.util.Log;

public class Stopwatch {

	long startTimeMillis = 0L;

	String label = null;

	;

	public Stopwatch(String label, boolean logStart) {
		if (MemoryLog.DEBUG_ENABLED) {
			this.label = label;
			if (logStart) {
				Log.d("ASTROPLAYER", this.label + " started");
			}
			this.startTimeMillis = System.currentTimeMillis();
		}

	}

	public void logFinished() {
		if (MemoryLog.DEBUG_ENABLED) {
			Log.d("ASTROPLAYER", label + " finished at: "
					+ (System.currentTimeMillis() - startTimeMillis) + " ms");

			label = null;
		}

	}

	public void logCheckpoint(String message) {
		if (MemoryLog.DEBUG_ENABLED) {
			String logMessage = "";
			
			if (message!=null) {
				logMessage += message;
			}
			// Time runs from construction, not from the previous checkpoint, so checkpoints at 40
			// ms and 90 ms print 40 and 90.
			Log.d("ASTROPLAYER",logMessage+ " at: "
					+ (System.currentTimeMillis() - startTimeMillis) + " ms");

			label = null;
		}
	}

}
