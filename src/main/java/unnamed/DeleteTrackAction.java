/*
 * When run, deletes the track file at the menu's position. The position is read then, not when the
 * action is built.
 */
package unnamed;

/**
 * Deletes the pressed row's file from storage.
 */
class DeleteTrackAction extends NamedAction {
    final TrackListMenu menu;

    DeleteTrackAction(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.deleteTrackFile(menu.position);
    }
}
