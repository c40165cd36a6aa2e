/*
 * A database task that reads the T_MEDIA rows matching a caller-built WHERE clause, ordered by
 * TITLE, and turns them into TrackEntry items through MediaUtils2.readItems.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

final class MediaQuery implements DatabaseTask {
    final String selection;
    MediaQuery(String selection) {
        this.selection = selection;
    }

    @Override
    public Object useDatabase(SQLiteDatabase database) {
        Cursor cursor = null;

        try {
            cursor = database.query("T_MEDIA", new String[] {"ID", "FILENAME", "TITLE", "RATING"}, selection, null, null, null, "TITLE");
            // A null cursor gives an empty list instead of null.
            return cursor != null ? MediaUtils2.readItems(cursor) : new LinkedList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }
}
