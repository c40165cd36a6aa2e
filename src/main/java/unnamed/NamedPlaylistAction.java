/*
 * Database task that returns owner.loadPlaylistByNameLike for the stored name, run against the
 * given database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class NamedPlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    NamedPlaylistAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return owner.loadPlaylistByNameLike(this.name, db);
    }
}
