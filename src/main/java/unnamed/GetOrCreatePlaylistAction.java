/*
 * Database task that looks up the playlist by exact name with owner.loadPlaylist and returns it,
 * or else the result of owner.loadPlaylistFromFile.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.playback.idl.PlaylistModel;

class GetOrCreatePlaylistAction implements DatabaseTask  {
    final PlaylistManager owner;
    final String name;
    final String root;

    GetOrCreatePlaylistAction(PlaylistManager owner, String name, String root) {
        this.owner = owner;
        this.name = name;
        this.root = root;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        String whereColumn = PlaylistTableSchema.NAME_COLUMN + " = " + StringUtils.quote(this.name);
        PlaylistModel item = this.owner.loadPlaylist(whereColumn, db);
        // Falls back when no row matched, or when a non-null root differs from the stored root; a
        // null root accepts whatever root is stored.
        if (item == null || (this.root != null && !this.root.equals(item.getRoot()))) {
            item = this.owner.loadPlaylistFromFile(this.name, this.root, db);
        }
        return item;
    }
}
