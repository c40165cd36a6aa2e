/*
 * Database task that queries the playlist table with the stored where clause, turns the rows into
 * entries through owner.readPlaylists, then has owner.fillStats add figures to each entry using
 * the same database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the playlist rows matching whereClause ("" = all) with their track count and total time.
 * Returns null when nothing matched.
 */
class QueryPlaylistsAction implements DatabaseTask {
    final PlaylistManager owner;
    final String whereClause;

    QueryPlaylistsAction(PlaylistManager owner, String whereClause) {
        this.owner = owner;
        this.whereClause = whereClause;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        // An empty where clause works as no clause, so every playlist row is read.
        Cursor c = db.query(PlaylistTableSchema.PLAYLIST_TABLE, null, this.whereClause, null, null, null, null);
        // An empty result closes the cursor here and yields null, so callers must test for null
        // rather than for an empty array.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        PlaylistEntry[] result = owner.readPlaylists(c);
        for (PlaylistEntry entry : result) {
            owner.fillStats(entry, db);
        }
        return result;
    }
}
