/*
 * Reads the COVERART_PATH value of one T_MEDIA row and splits it on "|" into a list of strings.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class GetCoverArtsTask
    implements DatabaseTask
{

    GetCoverArtsTask(TrackRepository trackrepository, long l)
    {
        owner = trackrepository;
        trackId = l;
    }

    public Object useDatabase(SQLiteDatabase sqlitedatabase)
    {
        List list = new ArrayList();
        Cursor cursor = sqlitedatabase.query("T_MEDIA", new String[] {
            "COVERART_PATH"
        }, (new StringBuilder()).append("ID = ").append(trackId).toString(), null, null, null, null);
        if(cursor != null)
        {
            // No row or a null value gives an empty list; for example, "a|b" gives [a, b].
            if(cursor.moveToFirst() && cursor.getString(0) != null)
                list.addAll(Arrays.asList(cursor.getString(0).split("\\|")));
            cursor.close();
        }
        return list;
    }

    final TrackRepository owner;
    final long trackId;
}
