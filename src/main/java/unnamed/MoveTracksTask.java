/*
 * Runs the repository's prefix rewrite of stored file paths inside a database callback, replacing
 * the old prefix with the new one, and returns null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class MoveTracksTask
    implements DatabaseTask
{

    MoveTracksTask(TrackRepository trackrepository, String s, String s1)
    {
        owner = trackrepository;
        oldPrefix = s;
        newPrefix = s1;
    }

    public Object useDatabase(SQLiteDatabase sqlitedatabase)
    {
        owner.moveTracks(oldPrefix, newPrefix, sqlitedatabase);
        return null;
    }

    final TrackRepository owner;
    final String oldPrefix;
    final String newPrefix;
}
