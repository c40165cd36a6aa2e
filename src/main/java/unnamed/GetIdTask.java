/*
 * Resolves a path to its track id inside a database callback, creating the T_MEDIA row when the
 * path is not yet known.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class GetIdTask
    implements DatabaseTask
{

    GetIdTask(TrackRepository trackrepository, String s)
    {
        owner = trackrepository;
        path = s;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        return Long.valueOf(owner.getIdInitIfAbsent(path, db));
    }

    final TrackRepository owner;
    final String path;
}
