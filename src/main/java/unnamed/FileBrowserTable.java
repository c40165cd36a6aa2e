/*
 * Creates the folder-name table. Both onCreate and the version 7 upgrade run it, so the IF NOT
 * EXISTS clauses let it run on a database that already has the table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class FileBrowserTable {
	
	public static final String TABLE_NAME = "T_FILEBROWSER";

	public static final String COLUMN_ID = "ID";
	
	public static final String COLUMN_FOLDER_NAME = "FOLDER_NAME";
	
	private static final String FOLDER_NAME_INDEX_NAME = "IND_FOLDER_NAME";

	public static void createTable(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ "" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "" + COLUMN_FOLDER_NAME + " TEXT DEFAULT '' NOT NULL" +  ");"
			);
		// The unique index allows each folder name only once; inserting a duplicate fails with a
		// constraint error.
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + FOLDER_NAME_INDEX_NAME + " ON " + TABLE_NAME + " (" + COLUMN_FOLDER_NAME + ");");
	}

}
