/*
 * Database task that returns a Boolean telling whether T_ENTRY has a row for the stored playlist
 * id whose MEDIAID is the T_MEDIA ID of a file matching the stored filename.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class IsMediaInPlaylistAction implements DatabaseTask {
    final PlaylistManager owner;
    final long playlistId;
    final String filename;

    IsMediaInPlaylistAction(PlaylistManager owner, long playlistId, String filename) {
        this.owner = owner;
        this.playlistId = playlistId;
        this.filename = filename;
    }

    @Override
    public Object useDatabase(SQLiteDatabase db) {
        boolean result = false;
        // LIKE treats % and _ in the filename as wildcards and ignores ASCII case, and =
        // (subquery) uses only the first ID the subquery returns.
        String sql = "select ID" +
                " from T_ENTRY" +
                " where PLAYLISTID = " + this.playlistId +
                " and MEDIAID = ("+
                "select " + MediaTableSchema.ID_COLUMN +
                " from " + MediaTableSchema.MEDIA_TABLE +
                " where " + MediaTableSchema.FILENAME_COLUMN + " like " + StringUtils.quote(this.filename) +
                ")";
        Cursor cursor = db.rawQuery(sql, new String[0]);

        // Any returned row means a hit; a null cursor leaves the answer false.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }
}
