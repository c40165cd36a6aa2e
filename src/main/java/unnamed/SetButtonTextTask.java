/*
 * setButtonText posts this to the UI thread. Only in custom-button mode, the text is passed to
 * setButtonImageUri, so the string serves as the button's image URI.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;

class SetButtonTextTask implements Runnable {
	final MainButtonController controller;
	final ImageButton b;
	final String text;

	SetButtonTextTask(MainButtonController controller, ImageButton b,
        String text) {
		this.controller = controller;
		this.b = b;
		this.text = text;
	}

	@Override
	public void run() {
		if (MainActivity.customButtonsMode) {
			controller.viewHolder.setButtonImageUri(b, text);
		}
	}
}
