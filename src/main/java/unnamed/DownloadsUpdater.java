/*
 * Reads a local SQLite store of feeds, articles and download items, turns its rows into Feed,
 * Article, Item and ItemGroup objects, and keeps a downloads view in step with the download queue.
 * getInstance creates one instance, choosing a subclass by whether a platform class can be loaded.
 * The constructor opens one readable database handle that every query method then shares. Reads
 * flow from a cursor through readFeed and readArticle into readItem and readItemGroup, and
 * qualifyColumn resolves prefixed column names in the joined items_all view. Status codes are read
 * only through abstract hooks, so each subclass decides what completed, error, progress and
 * downloading mean.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bridenex.gui.rss.DownloadsView;
import com.bridenex.gui.rss.Item;
import com.bridenex.gui.rss.ItemGroup;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class DownloadsUpdater {
    /**
     * Cached singleton. It is assigned only inside the synchronized getInstance and is never
     * cleared here.
     */
    private static DownloadsUpdater instance;
    /**
     * Shared application context. The constructor fills it lazily from AppConstants when it is
     * null, and it is passed to DownloadsDbHelper.
     */
    public static Context context;
    /**
     * Returned by getDefaultStatus and matched by isDownloadingStatus. Subclasses report their own
     * downloading code separately through getDownloadingStatusCode.
     */
    public static final int DOWNLOADING_STATUS = 100;
    /**
     * Opened once in the constructor and stays null when no context can be found. Every query
     * method below reads through this handle.
     */
    private SQLiteDatabase database;

    /**
     * Synchronized so that concurrent first callers create only one instance. Catching Throwable
     * means both a failed class lookup and any error thrown while creating the
     * DownloadManager-based updater fall back to the legacy implementation.
     */
    public static synchronized DownloadsUpdater getInstance() {
        if (instance == null) {
            try {
                // Use the DownloadManager based implementation when the platform provides the class
                Class.forName("android.app.DownloadManager");
                instance = DownloadManagerDownloadsUpdater.create();
            } catch (Throwable e) {
                instance = LegacyDownloadsUpdater.create();
            }
        }
        return instance;
    }

    /**
     * The loop ends only through one of the two returns, either after the database opens or when
     * no context is available. Each SQLiteException is passed to DatabaseErrorHandler and the open
     * is tried again, so the loop keeps repeating for as long as opening keeps failing.
     */
    protected DownloadsUpdater() {
        // Retry opening the database after the storage error has been handled
        while (true) {
            try {
                if (context == null) {
                    context = AppConstants.getAppContext();
                }
                if (context == null) {
                    Log.e("ASTROPLAYER", "DownloadsUpdater.ctor context is null", new RuntimeException());
                    return;
                }
                this.database = new DownloadsDbHelper(context).getReadableDatabase();
                return;
            } catch (SQLiteException e) {
                DatabaseErrorHandler.handleSqliteError(e);
            }
        }
    }

    /**
     * With a table name, the column goes through DownloadsDbHelper.columnAlias, which is needed
     * when reading the joined items_all view where several tables share column names. A null table
     * keeps the bare name, as readFeed and readArticle use it when reading directly from the feeds
     * or articles table.
     */
    protected String qualifyColumn(String table, String column) {
        return table != null ? DownloadsDbHelper.columnAlias(table, column) : column;
    }

    /**
     * Booleans are stored as integers, and any nonzero value reads as true. This is the inverse of
     * boolToInt.
     */
    boolean getBooleanColumn(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column)) != 0;
    }

    int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * The URL is escaped with sqlEscapeString, and String.valueOf turns a null URL into the text
     * "null" before escaping. The limit of 1 stops after the first match, so the method returns
     * true when at least one feed row has this URL.
     */
    public boolean hasFeed(Feed feed) {
        Cursor c = this.database.query("feeds", new String[]{"url"}, "url = " + DatabaseUtils.sqlEscapeString(String.valueOf(feed.getUrl())), null, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Same lookup as hasFeed, run against the articles table by article URL.
     */
    public boolean hasArticle(Article article) {
        Cursor c = this.database.query("articles", new String[]{"url"}, "url = " + DatabaseUtils.sqlEscapeString(String.valueOf(article.getUrl())), null, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Feeds are grouped by is_mp3_tune, and HAVING keeps only groups on the requested side of
     * zero, so the first surviving group's max(last_update) is returned. Example: with feeds
     * flagged 0 and 1 and isMp3Tune false, only the 0 group survives. When no feed matches, no
     * group is produced, so the result is -1.
     */
    public long getLastFeedUpdate(boolean isMp3Tune) {
        Cursor cursor = this.database.query("feeds", new String[]{"max(last_update)"}, null, null, "is_mp3_tune", new StringBuilder().append("is_mp3_tune ").append(isMp3Tune ? "!= 0" : "= 0").toString(), null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            Log.i("ASTROPLAYER", "getFeedLastUpdate: no feeds");
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses the same grouping as getLastFeedUpdate. Because of GROUP BY, an empty match yields no
     * row at all rather than a count of zero, so the 0 comes from the fallback branch.
     */
    public int getFeedsCount(boolean isMp3Tune) {
        Cursor cursor = this.database.query("feeds", new String[]{"count(*)"}, null, null, "is_mp3_tune", new StringBuilder().append("is_mp3_tune ").append(isMp3Tune ? "!= 0" : "= 0").toString(), null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            Log.i("ASTROPLAYER", "getFeedsCount: no feeds");
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Feeds are returned newest first by last_update. A row that throws while being read is
     * reported and skipped, so one bad row does not drop the rest. Passing loadArticles true runs
     * one extra articles query for each feed.
     */
    public ArrayList getAllFeeds(boolean loadArticles, boolean isMp3Tune) {
        ArrayList<Feed> feeds = new ArrayList();
        Cursor c = this.database.query("feeds", null, new StringBuilder().append("is_mp3_tune ").append(isMp3Tune ? "!= 0" : "= 0").toString(), null, null, null, "last_update DESC", null);
        try {
            if (c.moveToFirst()) {
                do {
                    try {
                        Feed f = readFeed(c, null, this.database, loadArticles);
                        if (f != null) {
                            feeds.add(f);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.handleException(e);
                    }
                } while (c.moveToNext());
            } else {
                Log.i("ASTROPLAYER", "getAllFeeds: no feeds");
            }
        } finally {
            c.close();
        }
        return feeds;
    }

    /**
     * Looks up articles by the feed's download id (the feeds.id row key), not by its object_id.
     */
    public ArrayList getArticles(Feed feed) {
        return getArticlesForFeed(feed.getDownloadId(), this.database);
    }

    /**
     * Reads every column of each article whose feed_id matches. An empty result is logged but
     * still returns an empty list. Rows that fail to read are reported and left out.
     */
    private ArrayList getArticlesForFeed(long feedId, SQLiteDatabase db) {
        ArrayList<Article> articles = new ArrayList();
        Cursor c = db.query("articles", null, "feed_id = " + feedId, null, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    try {
                        articles.add(readArticle(c, null));
                    } catch (Exception e) {
                        ExceptionReporter.handleException(e);
                    }
                } while (c.moveToNext());
            } else {
                Log.e("ASTROPLAYER", "getArticlesForFeed: no articles for feed " + feedId);
            }
        } finally {
            c.close();
        }
        return articles;
    }

    /**
     * Looks up the feed by its feeds.id row key. Returns null when no row matches or when reading
     * the row throws. In the second case the exception is reported and the cursor is still closed.
     */
    public Feed getFeed(long feedId, boolean loadArticles) {
        Feed feed = null;
        Cursor c = this.database.query("feeds", null, "id = " + feedId, null, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                feed = readFeed(c, null, this.database, loadArticles);
            } else {
                Log.i("ASTROPLAYER", "getFeed: no feed fo id " + feedId);
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        } finally {
            c.close();
        }
        return feed;
    }

    /**
     * ta is the table prefix used for qualified names in items_all, or null when reading the feeds
     * table directly. Every column is looked up by name, so the cursor must include all of the
     * columns read here.
     */
    Feed readFeed(Cursor cursor, String ta, SQLiteDatabase db, boolean loadArticles) {
        Feed f = new Feed();
        f.setFeedId(cursor.getInt(cursor.getColumnIndex(qualifyColumn(ta, "object_id"))));
        f.setDownloadId(cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "id"))));
        f.setTitle(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "title"))));
        f.setDescription(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "description"))));
        f.setUrl(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "url"))));
        f.setPath(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "path"))));
        f.setLastUpdate(cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "last_update"))));
        f.setMp3tunePlaylistID(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "mp3_tune_playlist_id"))));
        f.setTotalSize((int) cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "total_size"))));
        f.setDownloadedArticles(cursor.getInt(cursor.getColumnIndex(qualifyColumn(ta, "downloaded_articles"))));
        f.setMp3tunesFeed(getBooleanColumn(cursor, qualifyColumn(ta, "is_mp3_tune")));
        f.setGoogleReaderFeed(getBooleanColumn(cursor, qualifyColumn(ta, "is_google_feed")));
        f.setDownloadEpisodes(getBooleanColumn(cursor, qualifyColumn(ta, "is_download_episodes")));
        f.setPodcastStateChanged(getBooleanColumn(cursor, qualifyColumn(ta, "is_podcast_state_changed")));
        // This is equivalent to db != null && loadArticles. Loading articles issues a second query
        // through getArticlesForFeed using the download id that was just read.
        if (!(db == null || !loadArticles)) {
            f.setArticles(getArticlesForFeed(f.getDownloadId(), db));
        }
        return f;
    }

    /**
     * Reads one article from the cursor using the same naming rule as readFeed. The article object
     * starts from title, URL and size, and the remaining fields are set one by one.
     */
    Article readArticle(Cursor cursor, String ta) {
        String articleUrl = cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "url")));
        String articleParams = cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "params")));
        // Outside lite builds, a non-null params value is appended after a question mark. Example:
        // url a/b.mp3 with params k=1 becomes a/b.mp3?k=1.
        if (!AppConstants.isLiteBuild() && articleParams != null) {
            articleUrl = articleUrl + "?" + articleParams;
        }
        Article article = new Article(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "title"))), articleUrl, cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "size"))));
        article.setArticleId(cursor.getInt(cursor.getColumnIndex(qualifyColumn(ta, "object_id"))));
        article.setDownloadId(cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "id"))));
        // feed_id is read as a long and narrowed to int for Article.
        article.setFeedId((int) cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "feed_id"))));
        article.setState(cursor.getInt(cursor.getColumnIndex(qualifyColumn(ta, "state"))));
        article.setLastUpdate(cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "last_update"))));
        article.setDescription(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "description"))));
        article.setFilename(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "file_name"))));
        article.setErrorMessage(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "error_text"))));
        article.setPublished(cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "published"))));
        article.setFeedUrl(cursor.getString(cursor.getColumnIndex(qualifyColumn(ta, "feed_url"))));
        return article;
    }

    /**
     * For feeds flagged is_mp3_tune, the URL goes through SubscriptionHelper.getUrlWithSid. Other
     * feeds keep the stored URL unchanged.
     */
    String getArticleUrl(Feed f, Article article) {
        return f.isMp3tunesFeed() ? SubscriptionHelper.getUrlWithSid(article.getUrl()) : article.getUrl();
    }

    /**
     * Expects an items_all row in which feed columns are prefixed by feeds, article columns by
     * articles, and item columns by ta. The feed is read with its articles, so each item triggers
     * its own articles query.
     */
    private Item readItem(Cursor cursor, String ta, SQLiteDatabase db) {
        Feed f = readFeed(cursor, "feeds", db, true);
        Article article = readArticle(cursor, "articles");
        Item item = new Item(f, article);
        item.feedUrl = f.getUrl();
        item.articleUrl = getArticleUrl(f, article);
        item.fileName = SubscriptionHelper.getArticleFileName(f, article);
        item.size = cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "total_size")));
        item.curSize = cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "curr_size")));
        item.lastUpdate = cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "last_update")));
        item.completed = getBooleanColumn(cursor, qualifyColumn(ta, "is_completed"));
        item.downloadId = cursor.getLong(cursor.getColumnIndex(qualifyColumn(ta, "id")));
        return item;
    }

    public Item getItem(long itemId) {
        Item i = null;
        SQLiteDatabase db = this.database;
        // Produces a where clause of the form "qualified id = 42" against items_all. Returns null,
        // after logging, when no row matches.
        Cursor cursor = db.query("items_all", null, String.format("%s = %d", new Object[]{qualifyColumn("items", "id"), Long.valueOf(itemId)}), null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                i = readItem(cursor, "items", db);
            } else {
                Log.e("ASTROPLAYER", "getItem: no item for id " + itemId);
            }
        } finally {
            cursor.close();
        }
        return i;
    }

    /**
     * Works in two stages. First it queries the group's item rows; only if at least one exists
     * does it load the feed by feedId. A missing feed still produces a group, with a null feed.
     * When the group has no items at all, the method returns null.
     */
    private ItemGroup readItemGroup(long groupId, long feedId, long objectId, SQLiteDatabase db) {
        Cursor cursor = db.query("items_all", null, String.format("%s = %d", new Object[]{qualifyColumn("items", "group_id"), Long.valueOf(groupId)}), null, null, null, null, null);
        ItemGroup itemGroup = null;
        try {
            if (cursor.moveToFirst()) {
                Cursor feedCursor = db.query("feeds", null, "id = " + feedId, null, null, null, null, null);
                Feed f = null;
                try {
                    if (feedCursor.moveToFirst()) {
                        f = readFeed(feedCursor, null, db, true);
                    } else {
                        Log.e("ASTROPLAYER", "getItemGroup: no feed for id " + feedId);
                    }
                } finally {
                    feedCursor.close();
                }
                itemGroup = new ItemGroup(f, Collections.EMPTY_LIST);
                itemGroup.setId(objectId);
                itemGroup.setDownloadId(groupId);
                // last is replaced only when readItem succeeds. updateInfo therefore receives the
                // last item that was read successfully, or null when every row failed.
                Item last = null;
                do {
                    try {
                        last = readItem(cursor, "items", db);
                        if (last != null) {
                            itemGroup.addItem(last);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.handleException(e);
                    }
                } while (cursor.moveToNext());
                itemGroup.updateInfo(last);
            } else {
                Log.e("ASTROPLAYER", "getItemGroup: no items for group id " + groupId);
            }
        } finally {
            cursor.close();
        }
        return itemGroup;
    }

    /**
     * Filters item_groups by its row id. Returns the first group, or null when the group is
     * missing or has no items.
     */
    public ItemGroup getItemGroup(long groupId) {
        List itemGroups = queryItemGroups("id = " + groupId);
        return (itemGroups == null || itemGroups.size() == 0) ? null : (ItemGroup) itemGroups.get(0);
    }

    /**
     * Goes from the escaped feed URL to an items_all row, then to that row's group id, then loads
     * the full group.
     */
    public ItemGroup getItemGroupByUrl(String url) {
        return getItemGroupByWhere(qualifyColumn("feeds", "url") + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(url)));
    }

    /**
     * A null where clause applies no filter, so every row of item_groups is loaded.
     */
    public List getItemGroups() {
        return queryItemGroups(null);
    }

    /**
     * For each item_groups row, readItemGroup runs its own queries for items, the feed, and
     * articles per item. The total cost therefore grows with the number of groups times the number
     * of items. Groups that come back null, because they have no items, are skipped.
     */
    private List queryItemGroups(String where) {
        List<ItemGroup> results = new ArrayList();
        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("item_groups", null, where, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // The id column index is looked up once. feed_id and object_id are looked up again
                // on every row.
                int groupIdColumn = cursor.getColumnIndex("id");
                do {
                    try {
                        long feedId = cursor.getLong(cursor.getColumnIndex("feed_id"));
                        long objectId = cursor.getLong(cursor.getColumnIndex("object_id"));
                        ItemGroup itemGroup = readItemGroup(cursor.getLong(groupIdColumn), feedId, objectId, db);
                        if (itemGroup != null) {
                            results.add(itemGroup);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.handleException(e);
                    }
                } while (cursor.moveToNext());
            } else {
                Log.d("ASTROPLAYER", "getItemGroups: no data for " + where);
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * Only the first matching items_all row is used, to find its group id. The whole group is then
     * loaded through queryItemGroups. Returns null when no row matches, when the group is not
     * found, or when an exception is reported.
     */
    private ItemGroup getItemGroupByWhere(String where) {
        ItemGroup ig = null;
        Cursor cursor = this.database.query("items_all", null, where, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                List itemGroups = queryItemGroups("id = " + cursor.getLong(cursor.getColumnIndex(qualifyColumn("items", "group_id"))));
                if (itemGroups != null && itemGroups.size() != 0) {
                    ig = (ItemGroup) itemGroups.get(0);
                }
            } else {
                Log.d("ASTROPLAYER", "getItemGroupByWhere: no data for " + where);
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        } finally {
            cursor.close();
        }
        return ig;
    }

    /**
     * A null article is ignored. The error message is replaced only for error statuses; otherwise
     * the previous message stays.
     */
    private void updateArticle(Article article, long size, int status, int errorCode) {
        if (article != null) {
            article.setSize(size);
            article.setState(mapStatusToState(status));
            if (isErrorStatus(status)) {
                article.setErrorMessage(getErrorMessage(errorCode));
            }
        }
    }

    /** Maps to the article states: 2 downloaded, 5 error, otherwise 1 in queue. */
    protected int mapStatusToState(int status) {
        // Completion is checked before error, so a code for which both checks are true maps to 2.
        return isCompletedStatus(status) ? 2 : isErrorStatus(status) ? 5 : 1;
    }

    /**
     * Refreshes the in-memory state of the feed's articles from the download queue. Only articles
     * not in state 2, 3 or 4 are candidates. Rows are matched by file name, computed for the row
     * and for the article through SubscriptionHelper.getArticleFileName. Rows whose feed path
     * differs from feed.getPath() are ignored.
     */
    public void updateArticleStates(Feed feed) {
        if (feed != null && feed.getArticles() != null) {
            List<Article> articles = new ArrayList();
            for (Article article : (List<Article>) feed.getArticles()) {
                if (!(article == null || article.getState() == 2 || article.getState() == 4 || article.getState() == 3)) {
                    articles.add(article);
                }
            }
            if (articles.size() != 0) {
                Cursor cursor = this.database.query("items_all", new String[]{qualifyColumn("feeds", "path"), qualifyColumn("articles", "file_name"), qualifyColumn("items", "total_size"), qualifyColumn("items", "status"), qualifyColumn("items", "error_code"), qualifyColumn("feeds", "url")}, qualifyColumn("feeds", "url") + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(feed.getUrl())), null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndex(qualifyColumn("feeds", "path")));
                            if (feed.getPath().equals(path)) {
                                String fileName = SubscriptionHelper.getArticleFileName(path, cursor.getString(cursor.getColumnIndex(qualifyColumn("articles", "file_name"))));
                                int pos = -1;
                                for (int i = 0; i < articles.size(); i++) {
                                    Article candidate = articles.get(i);
                                    if (SubscriptionHelper.getArticleFileName(feed, candidate).equals(fileName)) {
                                        updateArticle(candidate, cursor.getLong(cursor.getColumnIndex(qualifyColumn("items", "total_size"))), cursor.getInt(cursor.getColumnIndex(qualifyColumn("items", "status"))), cursor.getInt(cursor.getColumnIndex(qualifyColumn("items", "error_code"))));
                                        pos = i;
                                        break;
                                    }
                                }
                                // A matched article is removed, so a later row with the same file
                                // name cannot update it again. Matching stops once every candidate
                                // has been handled.
                                if (pos >= 0) {
                                    articles.remove(pos);
                                    if (articles.size() == 0) {
                                        // Returning from inside the try block still runs the
                                        // finally block, which closes the cursor.
                                        return;
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    } else {
                        Log.d("ASTROPLAYER", "updateDownload: no data in download queue");
                    }
                } catch (Exception e) {
                    ExceptionReporter.handleException(e);
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * downloadHandled is cleared on every update, so a later terminal status is processed again by
     * handleDownload. The article size is set to the total size ts.
     */
    protected void updateItem(Item item, long cs, long ts, int status, int errorCode, boolean completed, long lastUpdate) {
        item.curSize = cs;
        item.size = ts;
        item.completed = completed;
        item.lastUpdate = lastUpdate;
        item.downloadHandled = false;
        updateArticle(item.article, ts, status, errorCode);
    }

    /**
     * Acts only on error or completed statuses, and only while downloadHandled is false. Any other
     * status changes nothing. Because updateItem clears downloadHandled, the flag is set back to
     * true after it, which stops the toast and the media scan from repeating on later polls.
     */
    protected void handleDownload(long total, long current, int status, int errorCode, Item item, long now) {
        if (!item.downloadHandled) {
            String message = getErrorMessage(errorCode);
            if (isErrorStatus(status)) {
                updateItem(item, current, total, status, errorCode, false, now);
                // The toast appears only when errorCode is nonzero and the message is non-null and
                // non-empty.
                if (!(errorCode == 0 || message == null || message.length() <= 0)) {
                    AppConstants.showToast(message);
                }
                item.downloadHandled = true;
            } else if (isCompletedStatus(status)) {
                item.completed = true;
                // On completion the current size is set to the total, so the item shows as full.
                updateItem(item, total, total, status, errorCode, true, now);
                File file = new File(item.fileName);
                Context ctx = AppConstants.getAppContext();
                if (ctx != null) {
                    // Requests a media scan of the finished file through the application context.
                    // The scan is skipped when AppConstants has no context.
                    MediaUtils2.scanFile(file.getPath(), false, ctx.getApplicationContext());
                }
                item.downloadHandled = true;
            }
        }
    }

    /**
     * Selects completed items whose feed title equals subscribeName, ordered by item last_update
     * ascending. For each row, the file path is resolved to track ids. Ids for which getTrackById
     * returns a track with id -1 are treated as absent and passed one at a time to setTracks, and
     * the model it returns is kept. The playlist is pushed back to PlayerController once per row.
     */
    public void addToPlaylist(String subscribeName) {
        Cursor cursor = this.database.query("items_all", new String[]{qualifyColumn("feeds", "title"), qualifyColumn("articles", "file_name"), qualifyColumn("items", "status"), qualifyColumn("feeds", "path"), qualifyColumn("items", "last_update")}, qualifyColumn("feeds", "title") + " = " + DatabaseUtils.sqlEscapeString(subscribeName) + " AND " + qualifyColumn("items", "status") + " = " + getCompletedStatus(), null, null, null, qualifyColumn("items", "last_update"), null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(qualifyColumn("feeds", "path")));
                    String fileName = cursor.getString(cursor.getColumnIndex(qualifyColumn("articles", "file_name")));
                    List<String> files = new LinkedList();
                    files.add(new File(path, fileName).getPath());
                    List<Long> ids = TrackRepository.getInstance().getIdsByPath(files);
                    PlaylistModel playlist = PlayerController.getPlaylist();
                    for (Long id : ids) {
                        long longValue = id.longValue();
                        if (playlist.getTrackById(longValue).getTrackId() == -1) {
                            ArrayList<Long> ids2 = new ArrayList();
                            ids2.add(Long.valueOf(longValue));
                            playlist = PlaylistManager.getInstance().setTracks(playlist, ids2);
                        }
                    }
                    PlayerController.setPlaylistModel(playlist);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Works in three passes. Pass 1 finds one feed with an item in the downloading status and
     * refreshes that feed's group line. Pass 2 removes groups whose feed is gone or has no article
     * in state 1. Pass 3 adds a group for each feed that has state-1 articles but no group in the
     * view yet.
     */
    public void updateDownloads(DownloadsView report) {
        ArrayList<ItemGroup> groups = report.getItemGroups();
        if (groups != null) {
            String downloadingUrl = null;
            Cursor cursor = this.database.query("items_all", new String[]{qualifyColumn("feeds", "url"), qualifyColumn("items", "status")}, qualifyColumn("items", "status") + " = " + getDownloadingStatusCode(), null, null, null, null, "1");
            try {
                if (cursor.moveToFirst()) {
                    downloadingUrl = cursor.getString(cursor.getColumnIndex(qualifyColumn("feeds", "url")));
                } else {
                    Log.d("ASTROPLAYER", "updateDownloads: no info in TABLE_ITEMS for status == downloading");
                }
            } finally {
                cursor.close();
            }
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                ItemGroup ig = (ItemGroup) it.next();
                String url = ig.getFeed().getUrl();
                // When no item is downloading, downloadingUrl stays null, and the url != null
                // check means no group matches.
                if (url != null && url.equals(downloadingUrl)) {
                    cursor = this.database.query("items_all", new String[]{qualifyColumn("feeds", "url"), qualifyColumn("articles", "file_name"), qualifyColumn("items", "curr_size"), qualifyColumn("items", "total_size"), qualifyColumn("items", "error_code"), qualifyColumn("items", "status")}, qualifyColumn("feeds", "url") + " = " + DatabaseUtils.sqlEscapeString(url), null, null, null, null, null);
                    // Set once an item of this group reported download progress
                    boolean inQueue = false;
                    try {
                        if (!cursor.moveToFirst()) {
                            Log.e("ASTROPLAYER", "updateDownloads (progress): no info in VIEW_ITEMS_ALL for url " + url);
                            // This break leaves the outer loop over groups, and the finally block
                            // still closes the cursor. Passes 2 and 3 still run.
                            break;
                        }
                        // Walks the rows until one item reports progress or the rows run out. Each
                        // row updates the first item whose article file name matches. Example:
                        // with row A completed and row B in progress, A goes through
                        // handleDownload, B is updated and redrawn, and the loop stops at B.
                        do {
                            long cs = cursor.getLong(cursor.getColumnIndex(qualifyColumn("items", "curr_size")));
                            long ts = cursor.getLong(cursor.getColumnIndex(qualifyColumn("items", "total_size")));
                            int status = cursor.getInt(cursor.getColumnIndex(qualifyColumn("items", "status")));
                            int errorCode = cursor.getInt(cursor.getColumnIndex(qualifyColumn("items", "error_code")));
                            String fileName = cursor.getString(cursor.getColumnIndex(qualifyColumn("articles", "file_name")));
                            for (Item item : (LinkedList<Item>) ig.getItems()) {
                                if (fileName.equals(item.article.getFileName())) {
                                    boolean completed = isCompletedStatus(status);
                                    long now = System.currentTimeMillis();
                                    if (isProgressStatus(status)) {
                                        updateItem(item, cs, ts, status, errorCode, completed, now);
                                        ig.updateInfo(item);
                                        report.updateLine(groups, ig);
                                        inQueue = true;
                                    } else {
                                        handleDownload(ts, cs, status, errorCode, item, now);
                                    }
                                    break;
                                }
                            }
                            if (!inQueue) {
                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                        } while (!inQueue);
                        // When nothing is in progress, the group line is redrawn from the first
                        // completed item, if there is one.
                        if (!inQueue) {
                            for (Item item2 : (LinkedList<Item>) ig.getItems()) {
                                if (item2.completed) {
                                    ig.updateInfo(item2);
                                    report.updateLine(groups, ig);
                                    break;
                                }
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                    // When nothing is in progress, the scan of groups ends here. Otherwise it
                    // continues to later groups, which can only match again if another group has
                    // the same feed URL.
                    if (!inQueue) {
                        break;
                    }
                }
            }
            // Groups are collected first and removed afterwards, so the view's list is not changed
            // while it is being iterated.
            List<ItemGroup> garbage = new ArrayList();
            it = groups.iterator();
            while (it.hasNext()) {
                ItemGroup ig2 = (ItemGroup) it.next();
                // A group is marked for removal when its feed URL no longer exists in feeds, or
                // when isInQueue finds no article in state 1.
                cursor = this.database.query("feeds", new String[]{"id", "url"}, "url = " + DatabaseUtils.sqlEscapeString(String.valueOf(ig2.getFeed().getUrl())), null, null, null, null, "1");
                try {
                    if (cursor.moveToFirst()) {
                        boolean inQueue2 = isInQueue(cursor.getLong(cursor.getColumnIndex("id")));
                        if (!inQueue2) {
                            garbage.add(ig2);
                        }
                    } else {
                        garbage.add(ig2);
                    }
                } finally {
                    cursor.close();
                }
            }
            for (ItemGroup garbageGroup : garbage) {
                report.removeItemGroup(garbageGroup);
            }
            // The list is read again after removal, so pass 3 compares against the current set of
            // groups.
            groups = report.getItemGroups();
            // Each feed is checked against every group by URL, which is a linear scan per feed.
            cursor = this.database.query("feeds", new String[]{"id", "url"}, null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String url2 = cursor.getString(cursor.getColumnIndex("url"));
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        Iterator groupIt = groups.iterator();
                        boolean group_exists = false;
                        while (groupIt.hasNext()) {
                            if (url2.equals(((ItemGroup) groupIt.next()).getFeed().getUrl())) {
                                group_exists = true;
                                break;
                            }
                        }
                        if (group_exists) {
                            continue;
                        } else {
                            boolean inQueue3 = isInQueue(id);
                            if (inQueue3) {
                                // Returns null when the feed has no items in items_all or its
                                // group cannot be loaded. That case is logged and nothing is
                                // added.
                                ItemGroup newGroup = getItemGroupByUrl(url2);
                                if (newGroup != null) {
                                    report.addItemGroup(newGroup);
                                } else {
                                    Log.e("ASTROPLAYER", "updateDownloads: no feed for " + url2);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                } else {
                    Log.d("ASTROPLAYER", "updateDownloads: no info in TABLE_FEEDS");
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns true as soon as one article of the feed is in state 1, the queued state from
     * mapStatusToState. A feed with no articles is logged and returns false.
     */
    private boolean isInQueue(long feedId) {
        Cursor c = this.database.query("articles", new String[]{"feed_id", "state"}, "feed_id = " + feedId, null, null, null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    if (c.getInt(c.getColumnIndex("state")) == 1) {
                        return true;
                    }
                } while (c.moveToNext());
            } else {
                Log.e("ASTROPLAYER", "isInQueue: no articles for feed id " + feedId);
            }
            return false;
        } finally {
            c.close();
        }
    }

    protected int getDefaultStatus() {
        return DOWNLOADING_STATUS;
    }

    /**
     * Compares only with the constant DOWNLOADING_STATUS, not with getDownloadingStatusCode.
     */
    protected boolean isDownloadingStatus(int status) {
        return status == DOWNLOADING_STATUS;
    }

    /**
     * A null or empty message makes handleDownload skip its toast.
     */
    protected abstract String getErrorMessage(int errorCode);

    protected abstract int getFailedStatus();

    /**
     * Checked before isErrorStatus in mapStatusToState and before it in handleDownload's else
     * branch.
     */
    protected abstract boolean isCompletedStatus(int status);

    /**
     * Inserted as a literal into the where clause in addToPlaylist, so it must match the values
     * stored in items.status.
     */
    protected abstract int getCompletedStatus();

    protected abstract boolean isErrorStatus(int status);

    protected abstract int getPendingStatus();

    /**
     * In updateDownloads, a progress status goes through updateItem and redraws the line. Any
     * other status is passed to handleDownload.
     */
    protected abstract boolean isProgressStatus(int status);

    /**
     * Used in the first query of updateDownloads to find the one feed whose item is downloading
     * now.
     */
    protected abstract int getDownloadingStatusCode();
}
