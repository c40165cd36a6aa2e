/*
 * Database task that loads the playlist by id and turns the raw items into entries with
 * owner.resolveItems. It then returns owner.addTracksTo for that playlist and those entries, with
 * all three calls using the same database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

class ReplaceItemsAction implements DatabaseTask {
    final PlaylistManager owner;
    final long playlistId;
    final List items;

    ReplaceItemsAction(PlaylistManager owner, long playlistId, List items) {
        this.owner = owner;
        this.playlistId = playlistId;
        this.items = items;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        PlaylistModel playlist = this.owner.loadPlaylistById(this.playlistId, db);
        List entries = this.owner.resolveItems(db, this.items);
        return this.owner.addTracksTo(playlist, entries, db);
    }
}
