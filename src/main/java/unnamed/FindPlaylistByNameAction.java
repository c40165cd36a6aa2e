/*
 * Database task that builds a NAME = clause with the name quoted by StringUtils.quote, and returns
 * owner.queryFirstPlaylist for that clause.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class FindPlaylistByNameAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;

    FindPlaylistByNameAction(PlaylistManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        String where = PlaylistTableSchema.NAME_COLUMN + " = " + StringUtils.quote(name);
        return this.owner.queryFirstPlaylist(where, db);
    }

}
