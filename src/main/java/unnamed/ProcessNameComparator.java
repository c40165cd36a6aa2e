/*
 * Orders ActivityManager.RunningAppProcessInfo records by process name, using String.compareTo
 * order, for sorting lists of running processes.
 */
package unnamed;

import android.app.ActivityManager;

import com.bridenex.gui.feedback.FeedbackController;

import java.util.Comparator;

public class ProcessNameComparator implements Comparator {
	final FeedbackController controller;

	public ProcessNameComparator(FeedbackController controller) {
		this.controller = controller;
	}

	@Override
	public int compare(Object lhs, Object rhs) {

		// This is a raw Comparator, so any argument that is not a RunningAppProcessInfo throws
		// ClassCastException here.
		return compareProcessNames(
				(android.app.ActivityManager.RunningAppProcessInfo) lhs,
				(android.app.ActivityManager.RunningAppProcessInfo) rhs);

	}

	public int compareProcessNames(ActivityManager.RunningAppProcessInfo lhs,
			ActivityManager.RunningAppProcessInfo rhs) {
		// A null record or a null name counts as the empty string and sorts first; for example,
		// null compared with "system" gives a negative result.
		String leftName = lhs != null && lhs.processName != null ? lhs.processName
				: "";
		String rightName = rhs != null && rhs.processName != null ? rhs.processName
				: "";
		return leftName.compareTo(rightName);
	}

}
