package unnamed;

import com.bridenex.MainActivity;

/**
 * Menu entry that opens the predefined image list for the button under edit through
 * MainActivity.openImagesForButton.
 */
class PredefinedIconActionItem extends NamedAction {
    final EditActionsMenuRunnable menu;

    PredefinedIconActionItem(final EditActionsMenuRunnable menu, final String name) {
        super(name);
        this.menu = menu;
    }

    public void run() {
        MainActivity.openImagesForButton(this.menu.activity);
    }
}
