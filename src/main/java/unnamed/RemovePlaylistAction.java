/*
 * Database task that loads the playlist by id with owner.loadPlaylistById, passes that model to
 * owner.clearPlaylist and returns its result, with both calls using the same database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

class RemovePlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final long playlistId;

    RemovePlaylistAction(PlaylistManager owner, long playlistId) {
        this.owner = owner;
        this.playlistId = playlistId;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        PlaylistModel playlist = this.owner.loadPlaylistById(this.playlistId, db);
        return this.owner.clearPlaylist(playlist, db);
    }
}
