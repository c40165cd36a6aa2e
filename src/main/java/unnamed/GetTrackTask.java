/*
 * Loads one track row by id into a Track inside a database callback; the result is not put in the
 * cache here.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class GetTrackTask
    implements DatabaseTask
{

    GetTrackTask(TrackRepository trackrepository, long l)
    {
        owner = trackrepository;
        trackId = l;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        return owner.getTrackFromBase(trackId, db);
    }

    final TrackRepository owner;
    final long trackId;
}
