/*
 * setButtonIcon posts this to the UI thread. Only in custom-button mode, the given index is
 * assigned to the button with no action text.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;

class ShowButtonTask implements Runnable {
	final MainButtonController controller;
	final ImageButton b;
	final int index;

	ShowButtonTask(MainButtonController controller, ImageButton b, int index) {
		this.controller = controller;
		this.b = b;
		this.index = index;
	}

	@Override
	public void run() {
		if (MainActivity.customButtonsMode) {
			controller.viewHolder.assignButton(b, index, null);
		}
	}
}
