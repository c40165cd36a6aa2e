package unnamed;

import android.content.Context;

/**
 * look for tagscanner
 */
public class TagScannerChecker {
	/** Check whether the tag scanner process is running */
	public static boolean isTagScannerInstalled(Context looper) {
	   	// Checks for the named scanner process, not for an installed package.
	   	return AppConstants.isProcessRunning(looper, "com.bridenex:tagscanner");
	}
	
}
