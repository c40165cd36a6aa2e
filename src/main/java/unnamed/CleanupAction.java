/*
 * Database task that runs owner.removeMissingEntries on the given database and returns null, so
 * callers get no result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class CleanupAction implements DatabaseTask {
    final PlaylistManager owner;

    CleanupAction(PlaylistManager owner) {
        this.owner = owner;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        owner.removeMissingEntries(db);
        return null;
    }
}
