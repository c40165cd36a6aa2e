/*
 * Names the T_MEDIA table and its columns, creates the table with a unique index on FILENAME, and
 * supplies column upgrades for older tables. Each add method probes one column with a one-row
 * select. When the select throws SQLException, the method reports the exception and adds the
 * column with ALTER TABLE. A column that already exists makes the probe succeed, so the add step
 * then changes nothing.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MediaTableSchema {
    public static final String ID_COLUMN = "ID";
    public static final String FILENAME_COLUMN = "FILENAME";
    public static final String DURATION_COLUMN = "DURATION";
    public static final String ARTIST_COLUMN = "ARTIST";
    public static final String ALBUM_COLUMN = "ALBUM";
    public static final String TITLE_COLUMN = "TITLE";
    public static final String TRACK_NUMBER_COLUMN = "TRACK_NUMBER";
    public static final String LYRICS_COLUMN = "LYRICS";
    public static final String RATING_COLUMN = "RATING";
    public static final String PLAYCNT_COLUMN = "PLAYCNT";
    public static final String COVERART_PATH_COLUMN = "COVERART_PATH";
    public static final String SCANNED_COLUMN = "SCANNED";
    public static final String LISTENED_COLUMN = "LISTENED";
    public static final String FLAG_COLUMN = "FLAG";
    public static final String TYPE_COLUMN = "TYPE";

    public static final String MEDIA_TABLE = "T_MEDIA";

    private static final String FILENAME_INDEX = "IND_FILENAME";

    /**
     * Both statements use IF NOT EXISTS, so repeat calls do nothing, and the table is created
     * before the index that needs it.
     */
    public static void createTable(SQLiteDatabase db) {
        // Every column is NOT NULL with a default, so an insert naming only FILENAME gets '' for
        // text, 0 for numbers and '0' for TRACK_NUMBER, which is text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MEDIA_TABLE
                + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FILENAME_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + DURATION_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + ARTIST_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + ALBUM_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + TITLE_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + TRACK_NUMBER_COLUMN + " TEXT DEFAULT '0' NOT NULL, "
                + LYRICS_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + RATING_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + PLAYCNT_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + COVERART_PATH_COLUMN + " TEXT DEFAULT '' NOT NULL, "
                + SCANNED_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + LISTENED_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + FLAG_COLUMN + " INTEGER DEFAULT 0 NOT NULL, "
                + TYPE_COLUMN + " TEXT DEFAULT '' NOT NULL" + ");");

        // A second row with the same FILENAME fails to insert, so each file name has at most one
        // ID.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + FILENAME_INDEX + " ON " + MEDIA_TABLE + " (" + FILENAME_COLUMN + ");");
    }

    /**
     * RATING and PLAYCNT are probed separately, so a table that has RATING but lacks PLAYCNT gets
     * only PLAYCNT.
     */
    public static void addRatingAndPlaycountColumns(SQLiteDatabase db) {
        try {
            db.rawQuery("SELECT " + RATING_COLUMN + " from " + MEDIA_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            // SQLite accepts NOT NULL in ADD COLUMN only with a non-null default; existing rows
            // then read 0.
            db.execSQL("ALTER TABLE " + MEDIA_TABLE + " ADD COLUMN " + RATING_COLUMN + " INTEGER DEFAULT 0 NOT NULL");
        }
        try {
            db.rawQuery("SELECT " + PLAYCNT_COLUMN + " from " + MEDIA_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            db.execSQL("ALTER TABLE " + MEDIA_TABLE + " ADD COLUMN " + PLAYCNT_COLUMN + " INTEGER DEFAULT 0 NOT NULL");
        }
    }

    public static void addFlagColumn(SQLiteDatabase db) {
        try {
            db.rawQuery("SELECT " + FLAG_COLUMN + " from " + MEDIA_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            db.execSQL("ALTER TABLE " + MEDIA_TABLE + " ADD COLUMN " + FLAG_COLUMN + " INTEGER DEFAULT 0 NOT NULL");
        }
    }

    public static void addTrackNumberColumn(SQLiteDatabase db) {
        try {
            // Sets SCANNED to 0 on every row each time this runs, whether or not TRACK_NUMBER is
            // missing.
            db.execSQL("UPDATE " + MEDIA_TABLE + " SET " + SCANNED_COLUMN + " = 0");
            db.rawQuery("SELECT " + TRACK_NUMBER_COLUMN + " from " + MEDIA_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            // Text with default '0', the same as in createTable, so new and upgraded tables store
            // track numbers the same way.
            db.execSQL("ALTER TABLE " + MEDIA_TABLE + " ADD COLUMN " + TRACK_NUMBER_COLUMN + " TEXT DEFAULT '0' NOT NULL");
        }
    }

    public static void addTypeColumn(SQLiteDatabase db) {
        try {
            db.rawQuery("SELECT " + TYPE_COLUMN + " from " + MEDIA_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            db.execSQL("ALTER TABLE " + MEDIA_TABLE + " ADD COLUMN " + TYPE_COLUMN + " TEXT DEFAULT '' NOT NULL");
        }
    }
}
