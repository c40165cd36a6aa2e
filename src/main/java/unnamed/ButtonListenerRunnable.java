/*
 * Applies a custom button action to one image button and hooks the controller's click, long-click,
 * touch and focus listeners onto it; bindButtonAction posts this to the UI thread.
 */
package unnamed;

import android.widget.ImageButton;

import com.bridenex.MainActivity;

class ButtonListenerRunnable implements Runnable {
    final VegaPlayerController controller;
    final ImageButton button;
    final int index;
    final String label;

    ButtonListenerRunnable(VegaPlayerController controller, ImageButton button, int index, String label) {
        this.controller = controller;
        this.button = button;
        this.index = index;
        this.label = label;
    }

    @Override
    public void run() {
        // Outside custom-buttons mode, or for a null button, nothing happens and the button keeps
        // its existing listeners.
        if (MainActivity.customButtonsMode && this.button != null) {
            this.controller.setButtonAction(this.button, this.index, this.label);
            this.button.setOnClickListener(this.controller);
            this.button.setOnLongClickListener(this.controller);
            this.button.setOnTouchListener(this.controller);
            this.button.setOnFocusChangeListener(this.controller);
        }
    }
}
