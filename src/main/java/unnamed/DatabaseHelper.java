/*
 * Owns one shared SQLite connection. init creates the singleton and a background handler thread,
 * onCreate and onUpgrade build and migrate the schema, and the get*Database overrides hand out the
 * cached connection while marking it in use. close only clears the in-use flag and schedules the
 * real close 100 ms later on the handler, so a quick reopen reuses the same connection.
 * runWithDatabase and updateMediaById wrap open, work and close in the static lock, which the
 * close handler also takes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	// Database version
	public static final int DATABASE_VERSION = 9;
	
	private static final String ALREADY_OPEN_MESSAGE = "An incorect attempt to open DB.";

	/**
	 * Null until init runs, so getInstance returns null before then.
	 */
	static DatabaseHelper instance = null;
	public final static Object lock = new Object();
	
	static Handler dbHandler;
	/**
	 * True while a caller holds the connection. close clears it, and DatabaseCloseHandler checks
	 * it before closing.
	 */
	static boolean connectionOpen = false;
	
	/**
	 * Cached connection; the close handler sets it to null after closing.
	 */
	SQLiteDatabase database;
	
	public static DatabaseHelper getInstance() {
		return instance;
	}
	
	/**
	 * Must run before getInstance is used; later calls do nothing, because the null check is made
	 * under the lock.
	 */
	public static void init(Context context) {
		synchronized (DatabaseHelper.lock) {
			if (instance == null) {
				instance = new DatabaseHelper(context,	"astroplayerpro.db", null, DATABASE_VERSION);
				HandlerThread handlerThread = new HandlerThread("dbHelper");
				handlerThread.start();
				dbHandler = new DatabaseCloseHandler(handlerThread.getLooper());
			}
		}
	}
	
	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		PlaylistEntryTable.createTable(database);
		PlaylistTableSchema.createTable(database);
		MediaTableSchema.createTable(database);
		PropertyTableSchema.createTable(database);
		FileBrowserTable.createTable(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Each step runs when the stored version is at or below its starting version. An
			// upgrade from 4 to 9 runs the last five steps in order, from the flag column to the
			// file-path column.
			if(oldVersion == 1 && newVersion >= 2) {
				PlaylistTableSchema.migrateToVersion2(db);
			}
			if(oldVersion <= 2 && newVersion >= 3) {
				PlaylistTableSchema.addAndroidPlaylistIdColumn(db);
			}
			if(oldVersion <= 3 && newVersion >= 4) {
				MediaTableSchema.addRatingAndPlaycountColumns(db);
			}
			if(oldVersion <= 4 && newVersion >= 5) {
				MediaTableSchema.addFlagColumn(db);
			}
			if(oldVersion <= 5 && newVersion >= 6) {
				MediaTableSchema.addTrackNumberColumn(db);
			}
			if(oldVersion <= 6 && newVersion >= 7) {
				FileBrowserTable.createTable(db);
			}
			if(oldVersion <= 7 && newVersion >= 8) {
				MediaTableSchema.addTypeColumn(db);
			}
			if(oldVersion <= 8 && newVersion >= 9) {
				PlaylistTableSchema.addFbFilePathColumn(db);
			}
		} catch (RuntimeException e) {
			// The exception is rethrown after reporting, so the open that started the upgrade
			// fails too.
			ExceptionReporter.handleExceptionWithUpload(e, true);
			throw e;
		}
		
	}

	public void openDatabase() {
		// Goes through the override below, so it also marks the connection as in use.
		database = this.getWritableDatabase();
	}
	
	@Override
	synchronized public SQLiteDatabase getReadableDatabase() {
		// When the cached connection is open and free, it is handed back and marked as in use.
		if(database != null && database.isOpen() && !connectionOpen) {
			connectionOpen = true;
			if(database != null && database.isOpen()) {
				return database;
			}
		} 
		// If another caller still holds the open connection, this throws instead of sharing it.
		if (database != null && database.isOpen()) {
			throw new RuntimeException(ALREADY_OPEN_MESSAGE);
		}
		// Only reached when there is no cached connection or it is closed.
		database = super.getReadableDatabase();
		connectionOpen = true;
		return database;
	}
	
	@Override
	synchronized public SQLiteDatabase getWritableDatabase() {
		// Same reuse rule as getReadableDatabase: an open, free connection is returned and marked
		// as in use.
		if(database != null && database.isOpen() && !connectionOpen) {
			connectionOpen = true;
			if(database != null && database.isOpen()) {
				return database;
			}
		} 
		if (database != null && database.isOpen()) {
			throw new RuntimeException(ALREADY_OPEN_MESSAGE);
		}
		database = super.getWritableDatabase();
		connectionOpen = true;
		return database;
	}

	@Override
	public void close() {
		// The flag is cleared first, so the scheduled handler sees the connection as free.
		connectionOpen = false;
		if (database != null && database.isOpen()) {
			// defer the actual closing to the handler thread
			if(dbHandler != null) {
				// Dropping pending messages means that repeated closes within 100 ms keep pushing
				// the real close back; only the last one fires.
				dbHandler.removeCallbacksAndMessages(null);
				dbHandler.sendMessageDelayed(dbHandler.obtainMessage(), 100);
			} else {
				database.close();
			}
		}
	}

	public static Object runWithDatabase(DatabaseTask task) {
		synchronized (DatabaseHelper.lock) {
			Object result = null;
			
			SQLiteDatabase database = null;
			try {
				// Up to 10 attempts, 20 ms apart, retrying only on SQLiteException. After ten
				// failures the task receives null.
				for(int retries = 10; database == null && retries > 0; retries--) {
					try {
						database = DatabaseHelper.getInstance().getWritableDatabase();
						break;
					} catch (SQLiteException e) {
						Thread.sleep(20);
					}
				}
				result = task.useDatabase(database);	
			} catch (Exception e) {
				// Any failure, in opening or in the task, is reported here, and the method then
				// returns null.
				ExceptionReporter.handleException(e);
			} finally {
				// Runs even when the task throws, so the connection is always released.
				if(DatabaseHelper.getInstance() != null) {
					DatabaseHelper.getInstance().close();
				}
			}
			return result;
		}
	}

    public Cursor query(String table, String[] columns, String where, String orderBy) {
    	// Needs an open connection from openDatabase or get*Database. The where clause takes no
    	// bound arguments.
    	return database.query(table, columns, where, null, null, null, null, orderBy);
	}

    public long update(String table, ContentValues values, String where, String[] whereArgs) {
    	return database.update(table, values, where, whereArgs);
	}

    public long update(String table, ContentValues values, String where) {
    	return database.update(table, values, where, null);
	}

	public void insert(String table, String nullColumnHack, ContentValues values) {
		database.insert(table, nullColumnHack, values);
	}

	public static void updateMediaById(long id, ContentValues values) {
		// For id 42 the clause is "ID = 42".
		String where = "ID = " + String.valueOf(id);
		synchronized (DatabaseHelper.lock) {
			try {
				DatabaseHelper.getInstance().openDatabase();
				DatabaseHelper.getInstance().update("T_MEDIA", values, where);
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			} finally {
				// Releases the connection whether or not the update succeeded.
				DatabaseHelper.getInstance().close();
			}
		}
	}
	
}
