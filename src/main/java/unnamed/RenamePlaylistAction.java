/*
 * Database task that passes the old name, the new name and the database to owner.rewriteRoots and
 * returns null, so callers get no result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class RenamePlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final String oldName;
    final String newName;

    RenamePlaylistAction(PlaylistManager owner, String oldName, String newName) {
        this.owner = owner;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        this.owner.rewriteRoots(this.oldName, this.newName, db);
        return null;
    }
}
