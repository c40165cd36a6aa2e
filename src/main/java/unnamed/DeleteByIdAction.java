/*
 * Database task that calls owner.deletePlaylist for the stored id and returns true once that call
 * returns, without checking its outcome.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class DeleteByIdAction implements DatabaseTask {
    final PlaylistManager owner;
    final long id;

    DeleteByIdAction(PlaylistManager owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        this.owner.deletePlaylist(this.id, db);
        return true;
    }
}
