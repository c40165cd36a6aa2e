/*
 * Database task that calls owner.deleteByName with the stored name and returns true once that call
 * returns; DeleteByNameAction returns null instead.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class RemoveByNameAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    RemoveByNameAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        this.owner.deleteByName(this.name, db);
        return true;
    }
}
