/*
 * bindButtonAction posts this to the UI thread. In custom-button mode, for a non-null button, it
 * stores the action and index. It then makes the controller the click, long-click, touch and focus
 * listener, so presses and focus reach onViewAttached and onViewDetached.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;

class SetupButtonTask implements Runnable {
	final MainButtonController controller;
	final ImageButton b;
	final int index;
	final String action;

	SetupButtonTask(MainButtonController controller, ImageButton b,
        int index, String action) {
		this.controller = controller;
		this.b = b;
		this.index = index;
		this.action = action;
	}

	@Override
	public void run() {
		if (MainActivity.customButtonsMode && b != null) {
			controller.setButtonAction(b, index, action);

            b.setOnClickListener(controller);
			b.setOnLongClickListener(controller);
			b.setOnTouchListener(controller);
			b.setOnFocusChangeListener(controller);
		}
	}
}
