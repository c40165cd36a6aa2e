/*
 * Reads every row of T_FILEBROWSER inside a transaction and returns the open Cursor, or null after
 * reporting any exception raised by the query.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class FileBrowserQuery implements DatabaseTask {

	FileBrowserQuery() {
	}

	@Override
	public Object useDatabase(SQLiteDatabase db) {
		db.beginTransaction();
		Cursor cursor;
		try {
			cursor = db.rawQuery("SELECT * from T_FILEBROWSER", null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			cursor = null;
		} finally {
			db.endTransaction();
		}
		return cursor;
	}
}
