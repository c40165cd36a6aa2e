/*
 * Database task that passes its stored playlist and the given database to owner.saveTracks;
 * useDatabase returns null, so that call's outcome does not reach the caller.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

class ClearEntriesAction implements DatabaseTask {
    final PlaylistManager owner;
    final PlaylistModel playlist;

    ClearEntriesAction(PlaylistManager owner, PlaylistModel playlist) {
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        this.owner.saveTracks(this.playlist, db);
        return null;
    }
}
