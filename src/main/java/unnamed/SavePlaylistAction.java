/*
 * Database task that returns the result of owner.updatePlaylist for the stored playlist model, run
 * against the given database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

class SavePlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final PlaylistModel playlist;

    SavePlaylistAction(PlaylistManager owner, PlaylistModel playlist) {
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        return owner.updatePlaylist(this.playlist, db);
    }
}
