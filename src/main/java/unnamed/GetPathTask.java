/*
 * Looks up the stored file path of one track id in a database callback; the result is null when no
 * row matches.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class GetPathTask
    implements DatabaseTask
{

    GetPathTask(long l)
    {
        trackId = l;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        return TrackRepository.getPathFromDB(trackId, db);
    }

    final long trackId;
}
