/*
 * Track menu entry that runs the save-bookmark action against the main activity's controller; it
 * does not depend on the pressed row.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionContainer$ActionSaveBookmark;

class SaveBookmarkMenuItem extends NamedAction {
    final TrackListMenu menu;

    SaveBookmarkMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        new ActionContainer$ActionSaveBookmark().execute(MainActivity.instance.getController());
    }
}
