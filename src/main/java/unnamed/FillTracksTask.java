/*
 * Replaces each null slot in a track list, in place, with a track read from the database using the
 * id at the same index of a parallel id list.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class FillTracksTask
    implements DatabaseTask
{

    FillTracksTask(TrackRepository trackrepository, List list, List list1)
    {
        owner = trackrepository;
        tracks = list;
        ids = list1;
    }

    @Override
	public Object useDatabase(SQLiteDatabase db)
    {
        for(int i = 0; i < tracks.size(); i++)
        {
            Track track = (Track)tracks.get(i);
            // A missing row leaves the slot null; the id list must have at least as many entries
            // as the track list.
            if(track == null)
                track = owner.getTrackFromBase(((Long)ids.get(i)).longValue(), db);
            tracks.set(i, track);
        }

        return null;
    }

    final TrackRepository owner;
    final List tracks;
    final List ids;
}
