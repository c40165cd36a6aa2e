/*
 * Database task that returns the result of owner.appendTracks for the stored playlist and item
 * list, run against the given database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

class SetPlaylistEntriesAction implements DatabaseTask {
    final PlaylistManager owner;
    final PlaylistModel playlist;
    final List items;

    SetPlaylistEntriesAction(PlaylistManager owner, PlaylistModel playlist, List items) {
        this.owner = owner;
        this.playlist = playlist;
        this.items = items;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return owner.appendTracks(playlist, items, db);
    }
}
