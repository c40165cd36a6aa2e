/*
 * Database task that calls owner.buildPlaylist with the stored name, a null second argument, the
 * database, the current time, the items and the stored timestamp, and returns its result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class CreatePlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final String name;
    final List items;
    final long timestamp;

    CreatePlaylistAction(PlaylistManager owner, String name, List items, long timestamp) {
        this.owner = owner;
        this.name = name;
        this.items = items;
        this.timestamp = timestamp;
    }


    @Override
    public Object useDatabase(SQLiteDatabase db) {
        // The current time is read here, when the task runs, not when it is constructed.
        return this.owner.buildPlaylist(this.name, null, db, System.currentTimeMillis(), items, this.timestamp);
    }
}
