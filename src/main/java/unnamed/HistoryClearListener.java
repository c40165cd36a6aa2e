/*
 * A dialog listener that clears history through the controller when index 0 is chosen. Index 1 and
 * any other index do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.bookmark.HistoryController;

public class HistoryClearListener implements
		android.content.DialogInterface.OnClickListener {
	final HistoryController controller;

	public HistoryClearListener(HistoryController historycontroller) {

		controller = historycontroller;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0:
			HistoryController.clearHistory(controller);
			break;
		case 1:
			break;
		}
	}
}
