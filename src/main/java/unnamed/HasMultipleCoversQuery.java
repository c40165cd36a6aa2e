/*
 * Tells whether more than one media row refers to a cover. It counts T_MEDIA rows whose
 * COVERART_PATH contains the cover name anywhere and returns true only for a count above one.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridenex.gui.coverart.GalleryController;

public class HasMultipleCoversQuery implements DatabaseTask {
  final String coverName;
  final GalleryController controller;

  public HasMultipleCoversQuery(GalleryController controller, String coverName2) {
    this.controller = controller;
    coverName = coverName2;
  }

  @Override
  public Object useDatabase(SQLiteDatabase database) {
    boolean hasMultipleCovers = false;
    // A blank name returns false with no query; "%%" would match every non-null path.
    if (!StringUtils.isBlank(coverName)) {
      Cursor cursor = database.query("T_MEDIA", new String[] { "count(*)" }, "COVERART_PATH like ?",
          new String[] { "%" + coverName + "%" }, null, null, null);
      long count = 0;
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        count = cursor.getLong(0);
      }
      cursor.close();
      hasMultipleCovers = count > 1;
    }
    return hasMultipleCovers;
  }
}
