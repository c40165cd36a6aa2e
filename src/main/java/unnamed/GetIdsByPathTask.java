/*
 * Resolves a list of paths to ids in one database callback, inserting rows for unknown paths; the
 * result keeps the input order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class GetIdsByPathTask
    implements DatabaseTask
{

    GetIdsByPathTask(TrackRepository owner, List paths)
    {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        return this.owner.getOrInitIds(this.paths, db);
    }

    final TrackRepository owner;
    final List paths;
}
