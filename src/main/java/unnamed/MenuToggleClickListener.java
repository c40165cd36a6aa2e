/*
 * Click listener that toggles the control bar through the controller; getMenuClickListener hands
 * out a fresh one on each call.
 */
package unnamed;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
    final VegaPlayerController controller;

    MenuToggleClickListener(VegaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.toggleMenu();
    }
}
