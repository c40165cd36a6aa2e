/*
 * Creates the table that places media items in playlists at given positions. Foreign keys point to
 * T_PLAYLIST and T_MEDIA, and each key column has its own index for lookups by playlist or by
 * media item.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class PlaylistEntryTable {

	public static final String TABLE_NAME = "T_ENTRY";
	public static final String COLUMN_ID = "ID";
	
	private static final String PLAYLIST_ID_INDEX_NAME = "PLAYLISTIDINDEX";
	private static final String MEDIA_ID_INDEX_NAME = "MEDIAIDINDEX";
	
	public static final String COLUMN_PLAYLIST_ID = "PLAYLISTID";
	private static final String PLAYLIST_ID_KEY = COLUMN_PLAYLIST_ID;
	
	public static final String COLUMN_MEDIA_ID = "MEDIAID";
	private static final String MEDIA_ID_KEY = COLUMN_MEDIA_ID;
	
	public static final String COLUMN_POSITION = "POSITION";
	
	public static final String INDEX_ID = COLUMN_ID;
	
	public static void createTable(SQLiteDatabase database) {
		// ON DELETE CASCADE removes a playlist's or media item's entries when that row is deleted,
		// provided SQLite foreign-key enforcement is switched on for the connection.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (" 
				+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_PLAYLIST_ID + " INTEGER DEFAULT 0 NOT NULL, "
				+ COLUMN_MEDIA_ID + " INTEGER DEFAULT 0 NOT NULL, "
				+ COLUMN_POSITION + " INTEGER DEFAULT 0 NOT NULL, "
				+ "FOREIGN KEY (" + PLAYLIST_ID_KEY + ")REFERENCES T_PLAYLIST(ID) ON DELETE CASCADE , "
				+ "FOREIGN KEY (" + MEDIA_ID_KEY + ")REFERENCES T_MEDIA(ID) ON DELETE CASCADE);");

		// IF NOT EXISTS lets this run again on an existing database without error.
		String sql = "CREATE INDEX IF NOT EXISTS " + MEDIA_ID_INDEX_NAME + " ON " + TABLE_NAME + " (" + MEDIA_ID_KEY + ");";
		database.execSQL(sql);
		sql = "CREATE INDEX IF NOT EXISTS " + PLAYLIST_ID_INDEX_NAME + " ON " + TABLE_NAME + " (" + PLAYLIST_ID_KEY + ");";
		database.execSQL(sql);
	}

}
