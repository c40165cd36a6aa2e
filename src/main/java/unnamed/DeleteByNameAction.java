/*
 * Database task that calls owner.deleteByName with the stored name and returns null;
 * RemoveByNameAction makes the same call but returns true.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class DeleteByNameAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    DeleteByNameAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        this.owner.deleteByName(this.name, db);
        return null;
    }
}
