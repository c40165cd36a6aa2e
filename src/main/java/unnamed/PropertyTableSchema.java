/*
 * Names the T_PROPERTY name/value table and creates it with a unique index on NAME, so each name
 * holds at most one row. IF NOT EXISTS makes repeat calls do nothing, and the numbers give each
 * column's position in the new table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class PropertyTableSchema {
    public static final String     PROPERTY_TABLE = "T_PROPERTY";
    public static final String     NAME_COLUMN    = "NAME";
    public static final String     VALUE_COLUMN   = "VALUE";
    public static final String     ID_COLUMN      = "ID";

    private static final String INDEX_NAME = "T_PROPERTY_IDX";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PROPERTY_TABLE + " (" +
                ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +    //  0
                NAME_COLUMN + " TEXT DEFAULT '' NOT NULL, " +           //  1
                VALUE_COLUMN + " TEXT DEFAULT '' NOT NULL" +            //  2
                ");");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + INDEX_NAME + " ON " + PROPERTY_TABLE + " (" + NAME_COLUMN + ");");
    }
}
