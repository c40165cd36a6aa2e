/*
 * Reads the FLAG column of one T_MEDIA row by id and returns true when bit 0 is clear.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class IsTrackUnflaggedQuery implements DatabaseTask {
  final long trackId;

  public IsTrackUnflaggedQuery(long i) {
    trackId = i;
  }

  @Override
  public Object useDatabase(SQLiteDatabase database) {
    boolean unflagged = false;
    // Ids of zero or below return false without touching the database.
    if (trackId > 0) {
      Cursor trackFlagsCursor = database.query("T_MEDIA", new String[] { "FLAG" },
          "ID = '" + trackId + "'", null, null, null, null);
      // A missing row leaves flags at 0, so an id with no row counts as unflagged.
      int flags = 0;
      if (trackFlagsCursor.getCount() > 0) {
        trackFlagsCursor.moveToFirst();
        flags = trackFlagsCursor.getInt(0);
      }
      trackFlagsCursor.close();
      unflagged = (flags & 1) == 0;
    }
    return unflagged;
  }
}
