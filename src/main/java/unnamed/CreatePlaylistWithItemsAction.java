/*
 * Database task that first turns the raw items into entries with owner.resolveItems. It then calls
 * owner.storePlaylist with the name, root, those entries, the current time and -1, and returns
 * storePlaylist's result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class CreatePlaylistWithItemsAction implements DatabaseTask {
    final PlaylistManager owner;
    final List items;
    final String name;
    final String root;

    CreatePlaylistWithItemsAction(PlaylistManager owner, List items, String name, String root) {
        this.owner = owner;
        this.items = items;
        this.name = name;
        this.root = root;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        List entries = this.owner.resolveItems(db, this.items);
        return this.owner.storePlaylist(this.name, this.root, db, entries, System.currentTimeMillis(), -1L);
    }
}
