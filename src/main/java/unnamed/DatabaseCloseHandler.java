/*
 * Runs on the helper's background looper and does the deferred close that DatabaseHelper.close
 * schedules. Under the shared lock it closes only if no caller has taken the connection again
 * since the close was scheduled, and it clears the helper's reference first.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DatabaseCloseHandler extends Handler {
	
	DatabaseCloseHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (DatabaseHelper.lock) {
			if(!DatabaseHelper.connectionOpen && DatabaseHelper.instance != null) {
				SQLiteDatabase db = DatabaseHelper.instance.database;
				// Clearing the reference first makes the next get*Database call open a new
				// connection instead of handing out a closed one.
				DatabaseHelper.instance.database = null;
				if (db != null && db.isOpen()) {
					try {
						db.close();
					} catch (Exception e) {
						ExceptionReporter.handleException(e);
					}
				}
			}
		}
	}
}
