/*
 * Database task that returns owner.getTrackPathMap for the stored name, run against the given
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class FindPlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    FindPlaylistAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return owner.getTrackPathMap(this.name, db);
    }
}
