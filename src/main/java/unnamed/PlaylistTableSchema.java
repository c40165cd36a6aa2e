/*
 * Names the T_PLAYLIST table and its columns, creates it with a unique index on NAME, and upgrades
 * older layouts. migrateToVersion2 adds ROOT if it is missing, then rewrites every row's NAME
 * through makeUniqueName. Names starting with "[CUSTOM]" lose that prefix. Any other name becomes
 * its StringUtils.lastPathSegment, and the full old value moves into ROOT. The other add methods
 * probe for a column with a select and add it when the select throws.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlaylistTableSchema {
    public static final String PLAYLIST_TABLE = "T_PLAYLIST";

    public static final String ID_COLUMN = "ID";
    public static final String NAME_COLUMN = "NAME";
    public static final String ROOT_COLUMN = "ROOT";
    public static final String ANDROID_PLAYLIST_ID_COLUMN = "ANDROID_PLAYLIST_ID";
    public static final String CREATEDDATE_COLUMN = "CREATEDDATE";
    public static final String COMMENT_COLUMN = "COMMENT";
    public static final String PICTURE_COLUMN = "PICTURE";
    public static final String MODIFIEDDATE_COLUMN = "MODIFIEDDATE";
    public static final String FBFILEPATH_COLUMN = "FBFILEPATH";

    /**
     * These hold the same strings as ID_COLUMN and NAME_COLUMN.
     */
    public static final String ID_KEY_COLUMN = "ID";
    public static final String NAME_QUERY_COLUMN = "NAME";

    public static final String NAME_INDEX = "NAMEINDEX";

    public static void createTable(SQLiteDatabase db) {
        // The numbers give each column's position in a freshly created table; in tables upgraded
        // with ALTER TABLE, the added columns come last, so positions there can differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYLIST_TABLE + " (" +
                ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +        // 0
                ROOT_COLUMN + " TEXT DEFAULT NULL, " +                      // 1
                NAME_COLUMN + " TEXT DEFAULT '' NOT NULL, " +               // 2
                ANDROID_PLAYLIST_ID_COLUMN + " INTEGER DEFAULT -1, " +      // 3
                COMMENT_COLUMN + " TEXT, " +                                // 4
                PICTURE_COLUMN + " TEXT, " +                                // 5
                MODIFIEDDATE_COLUMN + " LONG DEFAULT 0 NOT NULL, " +        // 6
                CREATEDDATE_COLUMN + " LONG DEFAULT 0 NOT NULL, " +         // 7
                FBFILEPATH_COLUMN + " TEXT " +                              // 8
                ");");
        // With this index a second playlist with the same name fails to insert, which is why the
        // migration must produce unique names.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + NAME_INDEX + " ON " + PLAYLIST_TABLE + " (" + NAME_COLUMN + ");");
    }

    public static void migrateToVersion2(SQLiteDatabase db) {
        // All rows are copied into these pairs, the id as Long at index 0 and the name at index 1,
        // and the cursor is closed before any UPDATE runs.
        List<List> rootsPairs = new ArrayList<>();

        try {
            db.rawQuery("SELECT " + ROOT_COLUMN + " FROM " + PLAYLIST_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            ExceptionReporter.handleException(e);
            db.execSQL("ALTER TABLE " + PLAYLIST_TABLE + " ADD COLUMN " + ROOT_COLUMN + " TEXT DEFAULT NULL");
        }
        // the "name" field holds the root; move it into the ROOT column
        // and give the playlist a unique name
        Cursor res = db.query(PLAYLIST_TABLE,
                new String[]{ID_COLUMN, NAME_COLUMN},
                null, null, null, null, null);

        if (res.moveToFirst()) {
            do {
                List<Object> playList = new ArrayList<>(2);
                playList.add(res.getLong(0));
                playList.add(res.getString(1));
                rootsPairs.add(playList);
            } while(res.moveToNext());
        }
        res.close();
        try {
            for (List playList : rootsPairs) {
                Long id = (Long) playList.get(0);
                String name = (String) playList.get(1);
                String sql;
                // "[CUSTOM]" is 8 characters long, so substring(8) removes exactly the prefix:
                // "[CUSTOM]Road" becomes "Road" and ROOT is left as it is.
                if (name.indexOf("[CUSTOM]") == 0) {
                    sql = "UPDATE " + PLAYLIST_TABLE + " SET " + NAME_COLUMN + " = " + StringUtils.quote(makeUniqueName(name.substring(8), db)) +
                            " WHERE " + ID_COLUMN + " = " + id;
                } else {
                    sql = "UPDATE " + PLAYLIST_TABLE + " SET " + NAME_COLUMN + " = " + StringUtils.quote(makeUniqueName(StringUtils.lastPathSegment(name), db)) + ", " +
                            ROOT_COLUMN + " = " + StringUtils.quote(name) +
                            " WHERE " + ID_COLUMN + " = " + id;
                }
                db.execSQL(sql);
            }
        } catch(Exception e) {
            // An exception stops the remaining updates; it is wrapped, reported with upload, and
            // not rethrown, so the method returns normally.
            ExceptionReporter.handleExceptionWithUpload(new RuntimeException("Can't upgrade data from 1 to 2", e), true);
        }
    }

    public static void addAndroidPlaylistIdColumn(SQLiteDatabase db) {
        try {
            db.rawQuery("SELECT " + ANDROID_PLAYLIST_ID_COLUMN + " FROM " + PLAYLIST_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            // Existing rows get -1 in the new column.
            db.execSQL("ALTER TABLE " + PLAYLIST_TABLE + " ADD COLUMN " + ANDROID_PLAYLIST_ID_COLUMN + " INTEGER DEFAULT -1");
        }
    }

    public static void addFbFilePathColumn(SQLiteDatabase db) {
        try {
            db.rawQuery("SELECT " + FBFILEPATH_COLUMN + " from " + PLAYLIST_TABLE + " LIMIT 1", new String[0]);
        } catch (SQLException e) {
            // column not exists
            ExceptionReporter.handleException(e);
            // Added with no default and no NOT NULL, so existing rows hold NULL.
            db.execSQL("ALTER TABLE " + PLAYLIST_TABLE + " ADD COLUMN " + FBFILEPATH_COLUMN + " TEXT ");
        }
    }

    /**
     * Returns prefix if no NAME matches it, or else tries prefix(1), prefix(2) and so on until one
     * is free. For example, with "Rock" and "Rock(1)" taken it returns "Rock(2)". The match uses
     * LIKE, so ASCII case is ignored and % and _ act as wildcards.
     */
    private static String makeUniqueName(String prefix, final SQLiteDatabase db) {
        String result;
        boolean cont = false;
        int index = 1;
        result = prefix;
        do {
            Cursor res = db.query(PLAYLIST_TABLE,
                    new String[]{ID_COLUMN},
                    NAME_COLUMN + " like " + StringUtils.quote(result),
                    null, null, null, null);
            if (res != null) {
                if (res.moveToFirst()) {
                    cont = true;
                    result = prefix + "(" + index + ")";
                    index++;
                } else {
                    cont = false;
                }
                res.close();
            }
        } while (cont);
        return result;
    }
}
