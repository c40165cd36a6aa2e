/*
 * Owns the SQLite schema for downloads: four tables (feeds, articles, item_groups, items) that
 * each start with id, object_id and reserved columns, plus their indexes and the views that join
 * or filter them. The SQL is assembled once in static strings from format templates and
 * column-definition lists, and buildSelectColumns turns those lists into aliased select lists of
 * the form table.col AS table__col. onCreate builds the current schema, onUpgrade runs the
 * versioned steps in order, and openDatabase hands every caller one cached handle. The backup
 * methods copy the database file to external storage.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Date;

public class DownloadsDbHelper extends SQLiteOpenHelper {

	public static final String itemsTable = "items";
	public static final String itemGroupsTable = "item_groups";
	public static final String articlesTable = "articles";
	public static final String feedsTable = "feeds";
	
	public static final String itemsAllView = "items_all";
	public static final String itemsSumView = "items_sum";
	public static final String articlesNotUsedView = "articles_not_used";
	public static final String feedsNotUsedView = "feeds_not_used";
	public static final String itemGroupsNotUsedView = "item_groups_not_used";
	
	public static final String idColumn = "id";
	public static final String groupIdColumn = "group_id";
	public static final String objectIdColumn = "object_id";
	public static final String reservedColumn = "reserved";
	
	private static final String databaseName = "downloads.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and the new version, so
	 * each new version needs its own step there.
	 */
	private static final int databaseVersion = 4;
	
	/**
	 * buildSelectColumns splits these lists on commas and takes each name as the text before the
	 * first space. A definition here must therefore hold no commas of its own; the articles UNIQUE
	 * constraint is appended outside articlesColumns at table creation.
	 */
	private static final String itemsColumns = "total_size INTEGER DEFAULT 0, curr_size INTEGER DEFAULT 0," +
		" last_update INTEGER, is_completed INTEGER DEFAULT 0, article_id INTEGER NOT NULL, feed_id INTEGER NOT NULL, group_id INTEGER," +
		" error_code INTEGER, error_text TEXT, status INTEGER, download_id INTEGER DEFAULT 0";
	
	private static final String feedIdColumnDef = "feed_id INTEGER NOT NULL";
	
	private static final String articlesColumns = "feed_id INTEGER, title TEXT, description TEXT," +
		" url TEXT NOT NULL, state INTEGER, last_update INTEGER, size INTEGER DEFAULT 0, file_name TEXT NOT NULL," +
		" error_text TEXT, published INTEGER, params TEXT, feed_object_id INTEGER, feed_url TEXT";
	
	private static final String feedsColumns = "title TEXT, description TEXT, url TEXT UNIQUE NOT NULL," +
		" path TEXT NOT NULL, last_update INTEGER, total_size INTEGER DEFAULT 0, is_mp3_tune INTEGER, is_google_feed INTEGER DEFAULT 0," +
		" mp3_tune_playlist_id TEXT, is_download_episodes INTEGER DEFAULT 0, downloaded_articles INTEGER DEFAULT 0, is_podcast_state_changed INTEGER DEFAULT 0"; 		
	
	/**
	 * Fills in the table name, the id column, the object_id column, the reserved column and then
	 * the table-specific definitions. Every table built from it therefore starts with the same
	 * three columns after id.
	 */
	private static final String createTableFormat = "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s TEXT, %s);";
	private static final String createIndexFormat = "CREATE        INDEX %s ON %s (%s);";
	private static final String createUniqueIndexFormat = "CREATE UNIQUE INDEX %s ON %s (%s);";
	/**
	 * String.format(leftJoinFormat, "items", "articles", "id", "items", "article_id") yields "
	 * LEFT OUTER JOIN items ON articles.id = items.article_id ".
	 */
	private static final String leftJoinFormat = " LEFT OUTER JOIN %s ON %s.%s = %s.%s ";
	private static final String columnAliasSeparator = "__";
	/**
	 * Null until the first successful open; after that, every openDatabase caller shares this
	 * handle.
	 */
	private static SQLiteDatabase database = null;
	
	private static final String createItemsTableSql = String.format(createTableFormat, itemsTable, idColumn, objectIdColumn, reservedColumn, itemsColumns);
	private static final String createItemsArticleFeedIndexSql = String.format(createUniqueIndexFormat, itemsTable + "_article_id_feed_id", itemsTable, "article_id ASC, feed_id ASC");
	private static final String createItemsGroupIdIndexSql = String.format(createIndexFormat, itemsTable + "_group_id", itemsTable, "group_id ASC");
	private static final String createItemsArticleIdIndexSql = String.format(createIndexFormat, itemsTable + "_article_id", itemsTable, "article_id ASC");
	private static final String createItemsFeedIdIndexSql = String.format(createIndexFormat, itemsTable + "_feed_id", itemsTable, "feed_id ASC");
	private static final String createItemsStatusIndexSql = String.format(createIndexFormat, itemsTable + "_status", itemsTable, "status ASC");
	private static final String createItemsIsCompletedIndexSql = String.format(createIndexFormat, itemsTable + "_is_completed", itemsTable, "is_completed ASC");
	private static final String createItemsDownloadIdIndexSql = String.format(createIndexFormat, itemsTable + "_download_id", itemsTable, "download_id ASC");
	
	private static final String createItemGroupsTableSql = String.format(createTableFormat, itemGroupsTable, idColumn, objectIdColumn, reservedColumn, feedIdColumnDef);
	private static final String createItemGroupsObjectIdIndexSql = String.format(createIndexFormat, itemGroupsTable + "_object_id", itemGroupsTable, "object_id ASC");
	private static final String createItemGroupsFeedIdIndexSql = String.format(createIndexFormat, itemGroupsTable + "_feed_id", itemGroupsTable, "feed_id ASC");
	
	/**
	 * UNIQUE(url, feed_url) rejects a second article with the same url in the same feed;
	 * migrateArticlesTable leans on this through insert or ignore.
	 */
	private static final String createArticlesTableSql = String.format(createTableFormat, articlesTable, idColumn, objectIdColumn, reservedColumn, articlesColumns
		+ ", UNIQUE(url, feed_url)");		
	private static final String createArticlesObjectIdIndexSql = String.format(createIndexFormat, articlesTable + "_object_id", articlesTable, "object_id ASC");
	private static final String createArticlesFeedObjectIdIndexSql = String.format(createIndexFormat, articlesTable + "_feed_object_id", articlesTable, "feed_object_id ASC");
	private static final String createArticlesFeedIdIndexSql = String.format(createIndexFormat, articlesTable + "_feed_id", articlesTable, "feed_id ASC");
	private static final String createArticlesUrlIndexSql = String.format(createIndexFormat, articlesTable + "_url", articlesTable, "url ASC");
	private static final String createArticlesFeedIdTitleIndexSql = String.format(createIndexFormat, articlesTable + "_feed_id_title", articlesTable, "feed_id ASC, title ASC");
	private static final String createArticlesStateIndexSql = String.format(createIndexFormat, articlesTable + "_state", articlesTable, "state ASC");
	private static final String createArticlesFileNameIndexSql = String.format(createIndexFormat, articlesTable + "_file_name", articlesTable, "file_name ASC");
	
	private static final String createFeedsTableSql = String.format(createTableFormat, feedsTable, idColumn, objectIdColumn, reservedColumn, feedsColumns);
	private static final String createFeedsObjectIdIndexSql = String.format(createIndexFormat, feedsTable + "_object_id", feedsTable, "object_id ASC");
	private static final String createFeedsUrlIndexSql = String.format(createIndexFormat, feedsTable + "_url", feedsTable, "url ASC");
	private static final String createFeedsLastUpdateUrlIndexSql = String.format(createIndexFormat, feedsTable + "_last_update_url", feedsTable, "last_update DESC, url ASC");
	
	/**
	 * Lists articles that no items row references; the left join leaves items.article_id null only
	 * for those.
	 */
	private static final String createArticlesNotUsedViewSql = "CREATE VIEW " + articlesNotUsedView + " AS SELECT ALL " + 
		qualifiedColumn(DownloadsDbHelper.articlesTable, DownloadsDbHelper.idColumn) + ", " +
		qualifiedColumn(DownloadsDbHelper.itemsTable, "article_id") +
		" FROM " + articlesTable + String.format(leftJoinFormat, itemsTable, articlesTable, "id", itemsTable, "article_id") +
		"WHERE items.article_id IS NULL;";
	
	/**
	 * Items-only variant, which onCreate uses when the three-way view below cannot be created.
	 */
	private static final String createFeedsNotUsedViewSql = "CREATE VIEW " + feedsNotUsedView + " AS SELECT ALL " + 
		qualifiedColumn(DownloadsDbHelper.feedsTable, DownloadsDbHelper.idColumn) + ", " +
		qualifiedColumn(DownloadsDbHelper.itemsTable, "feed_id")	+
		" FROM " + feedsTable + String.format(leftJoinFormat, itemsTable, feedsTable,	"id", itemsTable, "feed_id") +
		"WHERE items.feed_id IS NULL;";
	
	/**
	 * Counts a feed as unused only when items, item_groups and articles all lack a row with its
	 * id.
	 */
	private static final String createFeedsNotUsedWithGroupsViewSql = "CREATE VIEW " + feedsNotUsedView + " AS SELECT ALL " + 
		qualifiedColumn(DownloadsDbHelper.feedsTable, DownloadsDbHelper.idColumn) + ", " +
		qualifiedColumn(DownloadsDbHelper.itemsTable, "feed_id") + ", " +
		qualifiedColumn(DownloadsDbHelper.itemGroupsTable, "feed_id") +  					
		" FROM ((" + feedsTable + String.format(leftJoinFormat, itemsTable, feedsTable,	"id", itemsTable, "feed_id") + ")" + 
		String.format(leftJoinFormat, itemGroupsTable, feedsTable, "id", itemGroupsTable, "feed_id") + ")" + 
		String.format(leftJoinFormat, articlesTable, feedsTable, "id", articlesTable, "feed_id") +
		"WHERE (items.feed_id IS NULL) AND (item_groups.feed_id IS NULL) AND (articles.feed_id IS NULL);";
	
	/**
	 * Item groups that no item points to through group_id, returned with their object_id.
	 */
	private static final String createItemGroupsNotUsedViewSql = "CREATE VIEW " + itemGroupsNotUsedView + " AS SELECT ALL " + 
		qualifiedColumn(DownloadsDbHelper.itemGroupsTable, DownloadsDbHelper.idColumn) + ", " +
		qualifiedColumn(DownloadsDbHelper.itemsTable, "group_id") + ", " +
		qualifiedColumn(DownloadsDbHelper.itemGroupsTable, DownloadsDbHelper.objectIdColumn) +		
		" FROM " + itemGroupsTable + String.format(leftJoinFormat, itemsTable, itemGroupsTable, "id", itemsTable, "group_id") +
		"WHERE items.group_id IS NULL;";
		
	/**
	 * One row per group_id with summed total_size and curr_size; items whose group_id is null fall
	 * together into one row under SQL GROUP BY.
	 */
	private static final String createItemsSumViewSql = "CREATE VIEW " + itemsSumView + " AS SELECT group_id, SUM(total_size) AS total, SUM(curr_size) AS current FROM items GROUP BY group_id;";
	
	/**
	 * The three %s slots take buildSelectColumns output for items, articles and feeds. Every
	 * column then appears under a table__column alias, so same-named columns such as title or
	 * feed_id stay distinct.
	 */
	private static final String createItemsAllViewSql = "CREATE VIEW " + itemsAllView + 
		" AS SELECT ALL %s, %s, %s" + 
		" FROM (" + itemsTable + String.format(leftJoinFormat, articlesTable, itemsTable, "article_id", articlesTable, "id") + ")" + 
		String.format(leftJoinFormat, feedsTable, itemsTable, "feed_id", feedsTable, "id") + ";";
	
	// fallback when the single items_all view cannot be created: build it in two steps through items_all_1
	private static final String createItemsAll1ViewSql = "CREATE VIEW " + itemsAllView + "_1 AS SELECT ALL %s, %s" +
		" FROM " + itemsTable + String.format(leftJoinFormat, articlesTable, itemsTable, "article_id", articlesTable, "id") + ";";
	/**
	 * Joins feeds on items__feed_id because items_all_1 exposes item columns only under their
	 * aliased names.
	 */
	private static final String createItemsAllWithFeedsViewSql = "CREATE VIEW " + itemsAllView + " AS SELECT ALL " + itemsAllView + "_1.*, %s" +
		" FROM " + itemsAllView + "_1" + String.format(leftJoinFormat, feedsTable, itemsAllView + "_1", columnAlias(itemsTable, "feed_id"), feedsTable, "id") + ";";
	
	public DownloadsDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}
	
	/**
	 * Caches one database handle for the whole process; after the first success the context
	 * argument is ignored. The loop retries only as long as DatabaseErrorHandler.handleSqliteError
	 * returns instead of throwing.
	 */
	public static SQLiteDatabase openDatabase(Context context) {	
		if (database == null) {
			while (true) {
				try {
					database = new DownloadsDbHelper(context).getReadableDatabase();
					break;
				} catch (SQLiteException e) {
					DatabaseErrorHandler.handleSqliteError(e);
				}
			}		
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// create all tables
		db.execSQL(createFeedsTableSql);
		// Tables come first because the indexes and views below refer to them.
		db.execSQL(createArticlesTableSql);
		db.execSQL(createItemGroupsTableSql);
		db.execSQL(createItemsTableSql);
		
		// create all indexes
		db.execSQL(createFeedsObjectIdIndexSql);
		db.execSQL(createFeedsUrlIndexSql);
		
		db.execSQL(createArticlesFeedObjectIdIndexSql);
		db.execSQL(createArticlesObjectIdIndexSql);
		db.execSQL(createArticlesFeedIdIndexSql);
		db.execSQL(createArticlesUrlIndexSql);
		
		db.execSQL(createItemGroupsObjectIdIndexSql);
		db.execSQL(createItemGroupsFeedIdIndexSql);
		
		db.execSQL(createItemsArticleFeedIndexSql);
		db.execSQL(createItemsGroupIdIndexSql);
		db.execSQL(createItemsArticleIdIndexSql);
		db.execSQL(createItemsFeedIdIndexSql);
		db.execSQL(createItemsStatusIndexSql);
		db.execSQL(createItemsIsCompletedIndexSql);
		db.execSQL(createItemsDownloadIdIndexSql);
		
		// create all views
		db.execSQL(createItemsSumViewSql);
		db.execSQL(createItemGroupsNotUsedViewSql);
		db.execSQL(createArticlesNotUsedViewSql);
		
		try {
			db.execSQL(createFeedsNotUsedWithGroupsViewSql);
		} catch (SQLException x) {
			Log.i("ASTROPLAYER", "", x);
			db.execSQL(createFeedsNotUsedViewSql);
		}
		
		try {		
			// Builds items_all in one statement; if SQLite rejects it, the catch builds
			// items_all_1 first and then items_all on top of it.
			db.execSQL(String.format(createItemsAllViewSql, 
						buildSelectColumns(itemsTable, itemsColumns),
						buildSelectColumns(articlesTable, articlesColumns),
						buildSelectColumns(feedsTable, feedsColumns)
			));
		} catch (SQLException x) {
			Log.i("ASTROPLAYER", "", x);
			db.execSQL(String.format(createItemsAll1ViewSql,
					buildSelectColumns(itemsTable, itemsColumns),
					buildSelectColumns(articlesTable, articlesColumns)));
			db.execSQL(String.format(createItemsAllWithFeedsViewSql,
					buildSelectColumns(feedsTable, feedsColumns)));
		}
		
		// These four indexes go through createIndexes so a fresh database gets the same ones that
		// the version 1 to 2 step adds.
		createIndexes(db);
	}

	private void createIndexes(SQLiteDatabase db) {
		execSql(db, createFeedsLastUpdateUrlIndexSql);
		execSql(db, createArticlesFeedIdTitleIndexSql);
		execSql(db, createArticlesStateIndexSql);
		execSql(db, createArticlesFileNameIndexSql);
	}

	/**
	 * Rebuilds articles so it carries feed_url and the UNIQUE(url, feed_url) constraint. The inner
	 * join drops articles whose feed no longer exists. If two articles share a url within one
	 * feed, only one of them is copied back.
	 */
	public static void migrateArticlesTable(SQLiteDatabase db) {
		
		execSql(db, "create table articles_tmp ("
			+ "id integer, object_id integer, reserved text, feed_id integer,"
			+ " title text, description text, url text,"
			+ " state integer, last_update integer, size integer, file_name text,"
			+ " error_text text, published integer, params text, feed_object_id integer, feed_url text)");
		
		// feed_url is copied from feeds.url of the feed each article points to.
		execSql(db, "insert into articles_tmp select articles.id, articles.object_id, articles.reserved, articles.feed_id,"
			+ " articles.title, articles.description, articles.url,"
			+ " articles.state, articles.last_update, articles.size, articles.file_name,"
			+ " articles.error_text, articles.published, articles.params, articles.feed_object_id, feeds.url as feed_url"
			+ " from articles inner join feeds on articles.feed_id = feeds.id"
			);
		
		// Dropping a table in SQLite also drops its indexes, which is why all seven article
		// indexes are created again below.
		execSql(db, "drop TABLE articles");
		
		execSql(db, createArticlesTableSql);
		
		// No column list is given, so the select must follow the articles table's column order:
		// id, object_id, reserved, then articlesColumns in their listed order.
		execSql(db, "insert or ignore into articles"
			+ " select id, object_id, reserved, feed_id, title, description, url, state, "
			+ "last_update, size, file_name, error_text, published, params, feed_object_id, feed_url"
			+ " from articles_tmp");
		
		execSql(db, createArticlesFeedObjectIdIndexSql);
		execSql(db, createArticlesObjectIdIndexSql);
		execSql(db, createArticlesFeedIdIndexSql);
		execSql(db, createArticlesUrlIndexSql);
		execSql(db, createArticlesFeedIdTitleIndexSql);
		execSql(db, createArticlesStateIndexSql);
		execSql(db, createArticlesFileNameIndexSql);
		
		execSql(db, "drop table articles_tmp");
	}
	
	public static void recreateItemsAllView(SQLiteDatabase db) {
		// The drop has no "if exists", so a database lacking items_all makes this throw before any
		// new view is built.
		execSql(db, "drop view " + itemsAllView);
		try {
			execSql(db, String.format(createItemsAllViewSql, 
						buildSelectColumns(itemsTable, itemsColumns),
						buildSelectColumns(articlesTable, articlesColumns),
						buildSelectColumns(feedsTable, feedsColumns)
			));
		} catch (SQLException x) {
			Log.i("ASTROPLAYER", "", x);
			// A leftover items_all_1 from an earlier fallback would make the create below fail, so
			// it is dropped first.
			execSql(db, "drop view if exists " + itemsAllView + "_1");
			execSql(db, String.format(createItemsAll1ViewSql,
					buildSelectColumns(itemsTable, itemsColumns),
					buildSelectColumns(articlesTable, articlesColumns)));
			execSql(db, String.format(createItemsAllWithFeedsViewSql,
					buildSelectColumns(feedsTable, feedsColumns)));
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step runs when the version range crosses it, so the steps chain: from 1 to 4 all
		// three run in order, and from 2 to 4 only the articles migration and the view rebuild
		// run.
		try {
			Log.i("ASTROPLAYER", "StorageOpenHelper updating from " + oldVersion + " to " + newVersion); 

			if (newVersion > 1 && oldVersion < 2) {
				Log.i("ASTROPLAYER", "StorageOpenHelper: updating database from version 1 to 2...");
				createIndexes(db);
				Log.i("ASTROPLAYER", "StorageOpenHelper: update database from version 1 to 2 done");
			}
			
			if (newVersion > 2 && oldVersion < 3) {
				Log.i("ASTROPLAYER", "StorageOpenHelper: updating database from version 2 to 3...");
				migrateArticlesTable(db);
				Log.i("ASTROPLAYER", "StorageOpenHelper: update database from version 2 to 3 done");
			}
			
			if (newVersion > 3 && oldVersion < 4) {
				Log.i("ASTROPLAYER", "StorageOpenHelper: updating database from version 3 to 4...");
				recreateItemsAllView(db);				
				Log.i("ASTROPLAYER", "StorageOpenHelper: update database from version 3 to 4 done");
			}
		} catch (RuntimeException x) {
			// The failure is reported with upload and then rethrown, so it reaches whoever is
			// opening the database.
			ExceptionReporter.handleExceptionWithUpload(x, true);
			throw x;
		}
	}

	/**
	 * Logs each statement at debug level before running it; onCreate's first statements call
	 * db.execSQL directly and are not logged.
	 */
	private static void execSql(SQLiteDatabase db, String sql) {
		Log.d("ASTROPLAYER", "StorageOpenHelper: execSQL '" + sql + "'");
		db.execSQL(sql);
	}

	/**
	 * Returns "T.id AS T__id, T.object_id AS T__object_id, T.reserved AS T__reserved" followed by
	 * one aliased entry per definition. For example, ("feeds", "title TEXT, url TEXT") ends with
	 * "feeds.title AS feeds__title, feeds.url AS feeds__url".
	 */
	private static String buildSelectColumns(String tableName, String columnDefs) {
		StringBuilder sb = new StringBuilder();
		appendColumn(tableName, idColumn, sb);
		appendColumn(tableName, objectIdColumn, sb);
		appendColumn(tableName, reservedColumn, sb);
		
		String[] colDefs = columnDefs.trim().split(",");
		
		// Each append returns the whole builder text without its trailing separator, so after the
		// last definition, result holds the complete list.
		String result = null;
		for (String colDef : colDefs)
		{
			colDef = colDef.trim();
			// Each definition must contain a space after its name, otherwise indexOf returns -1
			// and substring throws.
			String col = colDef.substring(0, colDef.indexOf(" "));
			result = appendColumn(tableName, col, sb);
			
		}
		return result;
	}
	
	private static String qualifiedColumn(String tableName, String column) {
		return appendColumn(tableName, column, new StringBuilder());
	}
	
	private static String appendColumn(String tableName,
			String columnName, StringBuilder builder) {
		// Appends "table.col AS table__col, " to the builder and returns its text minus the last
		// two characters. The builder keeps the trailing ", " so the next append continues the
		// list, while the returned string ends cleanly.
		return builder.append(tableName).append(".").append(columnName).		
		append(" AS ").append(columnAlias(tableName, columnName)).append(", ").toString().
		substring(0, builder.length() - 2);
	}
	
	public static String columnAlias(String tableName, String columnName) {
		// ("items", "feed_id") gives "items__feed_id", the alias every view column uses.
		return String.format("%s%s%s", tableName, columnAliasSeparator, columnName);	
	}
	
	public static void backupToExternalStorage() {
		File sd = Environment.getExternalStorageDirectory();
		// The backup name is the short date and long time text with spaces, slashes and colons
		// turned into underscores, followed by "_downloads.db" in the external storage root.
		String currentDateandTime = DateFormat.getDateTimeInstance(DateFormat.SHORT,
			    DateFormat.LONG).format(new Date(System.currentTimeMillis()));
		
		File backupDb = new File(sd, 
			currentDateandTime.replace(" ", "_").replace("/", "_").replace(":", "_") + 
			"_" + databaseName);
		
		backupDatabase(backupDb);
	}
	
	public static void backupDatabase(File path)
	{
		copyDatabase(AppConstants.getAppContext(), path);
	}

	private static void copyDatabase(Context context, File path) {	
		try {
		    File sd = Environment.getExternalStorageDirectory();
		    File data = Environment.getDataDirectory();

		    // When external storage is not writable, the method only logs and copies nothing.
		    if (!sd.canWrite()) 
		    {
		        Log.d("ASTROPLAYER", "copyDb: sd is read-only");
		    }
		    else
		    {		    
			    // The source is the app's databases folder under the data directory, named after
			    // databaseName.
			    String currentDBPath = "//data//" + context.getPackageName() + "//databases//" + databaseName;
			    File currentDB = new File(data, currentDBPath);
			    // A null path writes to downloads.db in the external storage root.
			    File newDb = path == null ? new File(sd, databaseName) : path;
			    
			    if (!currentDB.exists())
			    {
			        Log.d("ASTROPLAYER", "copyDb: doesn't exist " + currentDB);
			    }
			    else
			    {		        
			        FileChannel src = new FileInputStream(currentDB).getChannel();
			        FileChannel dst = new FileOutputStream(newDb).getChannel();
			        // Copies the whole file in one transfer. Any exception is only logged, so
			        // callers get no signal that the backup failed.
			        dst.transferFrom(src, 0, src.size());
			        src.close();
			        dst.close();    
			    }
		    }
		}
		catch (Exception exception) {
		    Log.d("ASTROPLAYER", "copyDb error", exception);
		}
		
	}	
}
