/*
 * Database task that passes its stored playlist, its item list and the given database to
 * owner.removeTracks, and returns whatever that call returns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

class AppendEntriesAction implements DatabaseTask {
    final PlaylistManager owner;
    final PlaylistModel playlist;
    final List items;

    AppendEntriesAction(PlaylistManager owner, PlaylistModel playlist, List items) {
        this.owner = owner;
        this.playlist = playlist;
        this.items = items;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return owner.removeTracks(playlist, items, db);
    }
}
