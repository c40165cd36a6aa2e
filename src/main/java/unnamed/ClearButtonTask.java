/*
 * setupButton posts this task to the UI thread. It clears the button's mapping in the view holder
 * only while custom-button mode is on; otherwise it does nothing.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;

class ClearButtonTask implements Runnable {
	final MainButtonController controller;
	final ImageButton b;

	ClearButtonTask(MainButtonController controller, ImageButton b) {
		this.controller = controller;
		this.b = b;
	}

	@Override
	public void run() {
		if (MainActivity.customButtonsMode) {
			controller.viewHolder.clearButtonMapping(b);
		}
	}
}
