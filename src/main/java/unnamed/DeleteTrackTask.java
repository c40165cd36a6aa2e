/*
 * Deletes rows from T_ENTRY and T_MEDIA using two prepared where clauses, logs the combined count
 * of removed rows, and returns null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class DeleteTrackTask
    implements DatabaseTask
{

    DeleteTrackTask(TrackRepository trackrepository, String s, String s1)
    {
        owner = trackrepository;
        entryWhere = s;
        mediaWhere = s1;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        // Entry rows are removed before the media row; a null clause would delete every row of its
        // table.
        int deleted = db.delete("T_ENTRY", entryWhere, null) + db.delete("T_MEDIA", mediaWhere, null);
        if(deleted > 0)
            Log.v("ASTROPLAYER", (new StringBuilder()).append("removed ").append(deleted).append(" track notes").toString());
        return null;
    }

    final TrackRepository owner;
    final String entryWhere;
    final String mediaWhere;
}
