/*
 * Database task that returns owner.existsByName for the stored name, run against the given
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class LoadPlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    LoadPlaylistAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return this.owner.existsByName(this.name, db);
    }
}
