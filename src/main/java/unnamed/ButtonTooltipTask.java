/*
 * In custom-button mode this looks up the button's tag in ActionProcessor.actions. When a class is
 * registered under that tag, it passes the class's toString text to assignButton with index 0.
 * Untagged buttons and tags with no registered class are left as they are.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionProcessor;

class ButtonTooltipTask implements Runnable {
	final MainButtonController controller;
	final ImageButton b;

	ButtonTooltipTask(MainButtonController controller, ImageButton b) {
		this.controller = controller;
		this.b = b;
	}

	@Override
	public void run() {
		if (MainActivity.customButtonsMode && b != null) {
			if (b.getTag() != null) {
				String tag = b.getTag().toString();
				Class c = (Class) ActionProcessor.actions.get(tag);
				if (c != null) {
					controller.viewHolder.assignButton(b, 0,
                        c.toString());
				}
            }
        }
	}
}
