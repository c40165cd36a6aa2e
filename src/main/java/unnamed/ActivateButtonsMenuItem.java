/*
 * Track menu entry that switches the main activity into custom buttons mode, whichever row opened
 * the menu.
 */
package unnamed;

import com.bridenex.MainActivity;

class ActivateButtonsMenuItem extends NamedAction {
    final TrackListMenu menu;

    ActivateButtonsMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        MainActivity.startCustomButtonsMode();
    }
}
