/*
 * Database task that returns owner.loadPlaylistById for the stored id, run against the given
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class GetPlaylistByIdAction implements DatabaseTask {
    final PlaylistManager owner;
    final long id;

    GetPlaylistByIdAction(PlaylistManager owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return this.owner.loadPlaylistById(this.id, db);
    }
}
