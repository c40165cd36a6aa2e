/*
 * Database task that selects the T_PLAYLIST rows matching the stored where clause and reads them
 * into PlaylistEntry objects with owner.readPlaylists. It deletes each one by id through
 * owner.deletePlaylist and returns the entries it read.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class DeleteWhereAction implements DatabaseTask {
    final PlaylistManager owner;
    final String whereClause;

    DeleteWhereAction(PlaylistManager owner, String whereClause) {
        this.owner = owner;
        this.whereClause = whereClause;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        // Stays empty when the cursor is null or no row matches.
        PlaylistEntry[] result = new PlaylistEntry[0];
        db.beginTransaction();
        Cursor res = null;
        try {
            // A null whereClause makes SQLiteDatabase.query select every row.
            res = db.query(PlaylistTableSchema.PLAYLIST_TABLE, null, this.whereClause, null, null, null, null);
            if ((res != null) && (res.moveToFirst())) {
                result = owner.readPlaylists(res);
                for (PlaylistEntry entry : result) {
                    owner.deletePlaylist(entry.id, db);
                }
            }
            // Reached only if every delete returns normally; after an exception, endTransaction
            // rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            if ((res != null) && (!res.isClosed())) {
                res.close();
            }
            db.endTransaction();
        }
        return result;
    }
}
