/*
 * Callback that runWithDatabase runs with the open connection; its return value becomes that
 * method's result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTask {

	Object useDatabase(SQLiteDatabase database);
	
}
