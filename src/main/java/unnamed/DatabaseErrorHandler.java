/*
 * Keeps a SQLite-backed queue of feeds, articles, item groups and download items, and drives their
 * downloads through abstract backend hooks that subclasses supply. Callers save feeds, groups or
 * items through upsert helpers that first update a matching row and fall back to insert or lookup,
 * most of them under dbLock and some inside a transaction. A background thread runs runLoop, which
 * sleeps for pollDelayMs, polls active downloads through isDownloadComplete, and starts at most
 * one new download per pass via startDownloads. The pause flags, the poll delay and the wake flag
 * are atomics shared between that thread and callers, so setPause, addItem and saveItemGroup can
 * slow, speed up or wake the loop. Subclasses report progress into updateDownloadStatus, which
 * moves finished files, records status and retries or gives up on failures. Every write goes
 * through updateRows, deleteRows or insertOrFindRow, which retry while handleSqliteError reports a
 * locked database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.Item;
import com.bridenex.gui.rss.ItemGroup;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.gui.rss.SubscriptionService;
import com.bridenex.gui.rss.UpdateService;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;
import com.bridenex.tagger.TagScannerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply the download backend through the abstract hooks; createInstance picks one of
 * two subclasses and keeps it as the single shared instance.
 */
public abstract class DatabaseErrorHandler
{
	protected static final String USER_AGENT_HEADER = "User-Agent";
	protected static final String APP_NAME = "Astro Player";
	protected static final String DEFAULT_APP_NAME = "Astro Player";
	protected static final String DAR_RADIO_NAME = "DAR Radio";
	/**
	 * Poll interval used while paused, idle or short on space; waitForPause sleeps it in 1 s
	 * steps, so 30000 gives up to 30 wake checks per pass.
	 */
	private static final int PAUSE_POLL_DELAY_MS = 30000;
	/**
	 * Poll interval while downloads are expected: 5000 / 1000 gives five 1 s sleeps per loop pass.
	 */
	private static final int NORMAL_POLL_DELAY_MS = 5000;
	/**
	 * Threshold for hasEnoughSpace: 50 * 1024 * 1024 = 52,428,800 usable bytes in the download
	 * folder or its nearest existing ancestor.
	 */
	private static final int MIN_FREE_SPACE_BYTES = 50 * 1024 * 1024; // 50MB

	/**
	 * How long a pause may last while waiting for network before shouldContinue can end the loop.
	 */
	private static final int PAUSE_TIMEOUT_MS = 60 * 1000; // 1 min
	/**
	 * Sentinel for no row id, returned by the upsert helpers and checked after each insert or
	 * lookup.
	 */
	private static final int NO_ID = -1;

    private static final int DEFAULT_PRIORITY = 100;
 	
	/**
	 * Shared DownloadsUpdater set by createInstance; used here for qualified column names, status
	 * codes and cursor readers.
	 */
	protected static DownloadsUpdater columns;
    /**
     * Application context for broadcasts, services and the database helper; the constructor fills
     * it from AppConstants when it is still null.
     */
    public static Context context;
    /**
     * Age after which removeStaleItems deletes rows: 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms,
     * three days, computed as a long.
     */
    protected static final long FEED_EXPIRY_MS = 3 * 24 * 60 * 60 * 1000l;
	
	/**
	 * Current sleep length for waitForPause; set to 5 s when work is expected and to 30 s when
	 * idle, paused or short on space.
	 */
	private AtomicInteger pollDelayMs = new AtomicInteger(NORMAL_POLL_DELAY_MS);
	/**
	 * Feed that startDownloads keeps drawing from between passes; null makes the next pass scan
	 * every feed.
	 */
	private String currentFeedUrl;
	/**
	 * Set to cut waitForPause short so the loop runs its next pass within a second; waitForPause
	 * clears it on exit.
	 */
	private AtomicBoolean wakeRequested = new AtomicBoolean();
	/**
	 * Single instance built by createInstance; getInstance returns null until then.
	 */
	private static DatabaseErrorHandler instance;
	/**
	 * Retry limit for failed downloads other than HTTP 401, compared with retryCount in
	 * updateDownloadStatus.
	 */
	private final int maxAttempts = 5;

    /**
     * Writable database opened in the constructor and shared by every method.
     */
    private SQLiteDatabase database;
    /**
     * True until the next feed flagged by isMp3tunesFeed triggers a login in startDownload;
     * setPause(true) sets it again so a new session is made after a pause.
     */
    private boolean needsSessionId = true;
    /**
     * Guards multi-step database work so update and lookup sequences from callers and from the
     * loop thread do not interleave.
     */
    private final Object dbLock = new Object();

	protected DatabaseErrorHandler()
	{
        // Falls back to the app context so construction works even when createInstance has not set
        // context.
        if (context == null)
        {
            context = AppConstants.getAppContext();
        }
        // Retries opening the database until it succeeds: a locked database makes
        // handleSqliteError sleep 100 ms and loop again, while any other SQLite error is rethrown
        // and aborts construction.
        while (true)
        {
            try {
                if (context != null)
                {
                    DownloadsDbHelper dbHelper = new DownloadsDbHelper(context);
                    database = dbHelper.getWritableDatabase();
                    if (database != null)
                    {
                        Log.e("ASTROPLAYER", "database created");
                        break;
                    }
                    else
                    {
                        throw new RuntimeException("ASTROPLAYER database is null");
                    }
                }
                else
                {
                    // Not a SQLiteException, so it escapes the retry loop and construction fails.
                    throw new RuntimeException("ASTROPLAYER StorageManager.ctor context is null");
                }
            }
            catch(SQLiteException ex)
            {
                handleSqliteError(ex);
            }
        }
        // Created only after the database is open; startDownloads reports the queue size through
        // it.
        notifier = new DownloadQueueSize(context);
	}
	
	/**
	 * Never creates the instance, so it returns null before createInstance has run.
	 */
	public static synchronized DatabaseErrorHandler getInstance()
	{
		return instance;
	}
	
	/**
	 * Builds the singleton lazily, the DownloadManager-based storage when
	 * android.app.DownloadManager can be loaded and the legacy one otherwise. The Wi-Fi check
	 * below runs on every call, so a later call can pause an existing instance.
	 */
	public static synchronized DatabaseErrorHandler createInstance()
	{
		if (instance == null)
		{
			Log.i("ASTROPLAYER", "StorageManager creates new instance in " + AppConstants.getCurrentProcessName());
			// The helper's context and the shared columns field are set before either storage
			// subclass is obtained.
			DownloadsUpdater.context = AppConstants.getAppContext();
			columns = DownloadsUpdater.getInstance();
			instance = isDownloadManagerAvailable() ?
				DownloadManagerStorage.getInstance() : 
				LegacyStorageManager.getInstance();
		}
		
		// Only the paused flag is set here, with no database reset or notification; the loop sees
		// the pause on its next pass.
		if (Options.podcastDownloadOnlyWhenWiFi && !IoUtils.isOnAllowedWifi(context))
		{
		    instance.paused.set(true);
		}
		
		return instance;
	}

    /**
     * Probes for the platform class by name; any Throwable, not only ClassNotFoundException,
     * yields false.
     */
    public static boolean isDownloadManagerAvailable()
    {
        boolean result = true;
        
        try
        {
            Class.forName("android.app.DownloadManager");
        }
        catch(Throwable e)
        {
            result = false;
        }
        
        return result;
    }

    /**
     * Loop thread; it stays set after stopProcessingThread, so isProcessingThreadStarted keeps
     * returning true and a second start on this instance throws.
     */
    private Thread processingThread = null;
    private final Object threadLock = new Object();
    /**
     * Runs runLoop on a new thread through ProcessingRunnable; only one start per instance is
     * allowed.
     */
    public void startProcessingThread()
    {
        Log.d("ASTROPLAYER", "StorageManager: starting processingThread...");
        synchronized(threadLock)
        {
            if (processingThread == null)
            {
                processingThread = new Thread(new ProcessingRunnable(this), "processingThread");
                processingThread.start();
            }
            else
            {
                throw new IllegalStateException("StorageManager: processingThread already started");
            }
        }
        Log.d("ASTROPLAYER", "StorageManager: processingThread started");
    }

    /**
     * Stops the loop cooperatively: pausing with updateDatabase resets active download rows,
     * stopLoop makes shouldContinue return false, and the interrupt only ends the current
     * one-second sleep step, so the thread exits at its next shouldContinue check. Throws when
     * never started.
     */
    public void stopProcessingThread()
    {
        Log.d("ASTROPLAYER", "StorageManager: stopping processingThread...");
        synchronized(threadLock)
        {
            if (processingThread != null)
            {
                this.setPause(true, true);
                this.stopLoop();
                processingThread.interrupt();
            }
            else
            {
                throw new IllegalStateException("StorageManager: processingThread not started");
            }
        }
        Log.d("ASTROPLAYER", "StorageManager: processingThread stopped");
    }
    
    public boolean isProcessingThreadStarted()
    {
        boolean result = false;
        
        synchronized(threadLock)
        {
            result = (processingThread != null);
        }
        
        return result;
    }
    
    /**
     * Effective pause flag read by the loop; it can be set by a manual pause, by the Wi-Fi rule in
     * createInstance or by stopProcessingThread.
     */
    protected AtomicBoolean paused = new AtomicBoolean();
    /**
     * User-requested pause; while set, setPause(false) leaves downloads paused.
     */
    protected final AtomicBoolean manuallyPaused = new AtomicBoolean();
    /**
     * Cleared by stopLoop; once false, shouldContinue ends runLoop and nothing sets it back.
     */
    private final AtomicBoolean running = new AtomicBoolean(true);
	/**
	 * When set, shouldContinue may end the loop unless the app's process is running.
	 */
	private final AtomicBoolean waitForNetwork = new AtomicBoolean(false);
	/**
	 * Result of the last free-space check in startDownloads; while false, shouldContinue shows a
	 * no-space notice and returns false.
	 */
	private boolean hasFreeSpace = true;

	/**
	 * Count of retries after failed downloads, shared across all downloads; reset by a 401 error
	 * or a completed download.
	 */
	private int retryCount = 0;
    /**
     * Article URL that last got an HTTP 401 and was queued again with a new session; a second 401
     * for the same URL is not retried.
     */
    private String rejectedArticleUrl;
	
	/**
	 * Receives the queue size after each download startDownloads starts.
	 */
	private DownloadQueueSize notifier;
	
	public boolean isManuallyPaused()
	{
	    return manuallyPaused.get();
	}
	/**
	 * Resuming is refused with a toast when downloads are limited to allowed Wi-Fi and the device
	 * is not on it; the manual flag is still cleared, so a later automatic resume can go ahead.
	 */
	public void setManualPause(boolean pause)
    {
        manuallyPaused.set(pause);

        if (!pause && Options.podcastDownloadOnlyWhenWiFi && !IoUtils.isOnAllowedWifi(context))
        {
            Log.w("ASTROPLAYER", "Wifi is not available.");
            ToastDialogs.postToastResource(
                    R.string.UNABLE_TO_DOWNLOAD_WO_WIFI,
                    SubscriptionService.instance);
        }
        else
        {
            setPause(pause, true);
        }
    }

    /**
     * Does nothing when the flag already matches. Pausing sets paused first, then under dbLock
     * returns downloading rows to the queued status with download_id 0, and with updateDatabase
     * also resets rows whose download_id appears in getDownloadIds. Resuming is blocked by a
     * manual pause, although the resumed notification is still shown.
     */
    public void setPause(boolean pause, boolean updateDatabase)
	{
        if (paused.get() != pause)
        {
            // Clearing download_id lets startDownloads pick the row again, since it skips rows
            // with a non-zero download_id.
            ContentValues values = new ContentValues();
            values.put("download_id", 0);
            values.put("is_completed", false);
            values.put("status", getQueuedStatus());

            if (pause)
            {
                paused.set(pause);
                showNotification(R.string.DOWNLOADS_PAUSED, true);
                Log.d("ASTROPLAYER", "StorageManager: setPause() to " + pause);
                // Slows the loop while paused; resuming sets it back to 5 s and wakes it.
                pollDelayMs.set(PAUSE_POLL_DELAY_MS);

                synchronized (dbLock)
                {
                int updated = updateRows(
                        database,
                        "items",
                        values,
                        "status = " + columns.getDownloadingStatusCode());
                Log.d("ASTROPLAYER", "StorageManager.setPause: updated " + updated + " rows for status == downloading");

                if (updateDatabase)
                {
                    for (long id : (ArrayList<Long>) getDownloadIds())
                    {
                        int updated2 = updateRows(
                                        database,
                                        "items",
                                        values,
                                        "download_id = " + id);
                        Log.d("ASTROPLAYER", "StorageManager.setPause: updated " + updated2 + " rows for download_id = " + id);
                    }
                }
                }

                // Forces a fresh login before the next download from a feed flagged by
                // isMp3tunesFeed.
                needsSessionId = true;
            }
            else
            {
                showNotification(R.string.DOWNLOADS_RESUMED, true);
                if (manuallyPaused.get())
                {
                    Log.i("ASTROPLAYER", "StorageManager.setPause: can't set pause to false because of manual pause");
                }
                else
                {
                    // Queued again before the pause is cleared, so the loop sees these rows on its
                    // first pass after resuming.
                    markCannotResume();
                    paused.set(pause);
                    Log.d("ASTROPLAYER", "StorageManager: setPause() to " + pause + " done.");
                    pollDelayMs.set(NORMAL_POLL_DELAY_MS);
                    // Ends the current 30 s wait early so downloads restart within about a second.
                    wakeRequested.set(true);
                }
            }
        }
	}

    /**
     * Same reset values as setPause, applied only to rows whose status is the pending status and
     * whose error_code equals the failed status code.
     */
    private void markCannotResume()
    {
        ContentValues values = new ContentValues();
        values.put("download_id", 0);
        values.put("is_completed", false);
        values.put("status", getQueuedStatus());

        synchronized (dbLock)
        {
            int updated2 = updateRows(
                    database,
                    "items",
                    values,
                    "status = " + columns.getPendingStatus() + " AND error_code = " + columns.getFailedStatus());
            Log.d("ASTROPLAYER", "StorageManager.setPause: updated " + updated2 + " rows for reason == CANNOT_RESUME");
        }
    }

	public void stopLoop()
	{
		Log.d("ASTROPLAYER", "Stopping StorageManager loop");
		running.set(false);
	}
	public boolean isDownloadPaused()
	{
		return paused.get();
	}
	
	/**
	 * Thin delegations to the shared columns helper; the flags and arguments pass straight
	 * through.
	 */
	public List getPendingItems(boolean loadMp3tunesFeeds, boolean loadPodcasts)
    {
        return columns.getAllFeeds(loadMp3tunesFeeds, loadPodcasts);
    }

	public boolean checkFeed(Feed feed)
	{
		return columns.hasFeed(feed);
	}
		
	public boolean checkArticle(Article article)
	{
		return columns.hasArticle(article);
	}

	/**
	 * Repeats the update until it completes: each locked-database failure sleeps 100 ms in
	 * handleSqliteError and tries again, while other SQLite errors propagate. A change is
	 * broadcast only when at least one row changed, and only for the feeds and articles tables.
	 */
	private int updateRows(SQLiteDatabase database, String table, ContentValues values, String where)
	{
		int result = 0;
		while (true)
		{
			try
			{
		        result = database.update(table, values, where, null);
				if (result > 0)
		        {
		            notifyTableChanged(table);
		        }
				break;
			}
			catch(SQLiteException ex)
			{
				handleSqliteError(ex);
			}
		}
		return result;
	}

    /**
     * Inserts values and returns the new id; with null values the insert is skipped and the row is
     * only looked up by where. A constraint violation or a failed insert falls back to that
     * lookup, so an existing duplicate yields its id. Returns NO_ID when both fail or where is
     * null, and broadcasts for feeds and articles even when nothing changed.
     */
    private long insertOrFindRow(SQLiteDatabase database, String table, ContentValues values, String where)
    {
        long id = NO_ID;
        
        while (values != null)
        {
            try
            {
                // The nullColumnHack column lets SQLite insert a row even when values is empty.
                id = database.insertOrThrow(table, "reserved", values);
                if (id == NO_ID)
                {
                    Log.e("ASTROPLAYER", "insert: " + table + ", data: " + values);
                }
                break;
            }
            catch(SQLiteConstraintException ex)
            {
                Log.e("ASTROPLAYER", "insert: " + table + ", data: " + values, ex);
                id = NO_ID;
                break;
            }
            catch(SQLiteException ex)
            {
                handleSqliteError(ex);
            }
        }
        
        if (id == NO_ID && where != null)
        {
            // Only the first matching row's id is used.
            Cursor c = database.query(table, new String[] { "id" }, where, null, null, null, null, null);
            try
            {
                if (c.moveToFirst())
                {
                    id = c.getLong(c.getColumnIndex("id"));
                }
                else
                {
                    Log.e("ASTROPLAYER", "insert: no data in " + table + " for " + where);
                }
            }
            finally
            {
                c.close();
            }
        }
        
        notifyTableChanged(table);
        return id;
    }
    
	/**
	 * Writes the feed and all its articles outside any transaction and without dbLock.
	 */
	public long saveFeed(Feed feed)
	{
		return upsertFeed(database, feed);
	}
	
	/**
	 * Matches feeds by exact URL, updating the row when present and inserting otherwise, and ends
	 * with the row id. Each non-null article is then upserted with its data; the first article
	 * that fails returns NO_ID before setDownloadId, so the feed object keeps its old id. A null
	 * path or URL fails at once.
	 */
	private long upsertFeed(SQLiteDatabase database, Feed feed)
	{
		long id = NO_ID;
		
		if (feed.getPath() == null || feed.getUrl() == null)
		{
			Log.e("ASTROPLAYER", "addFeed: path and url can not be null");
			id = NO_ID;
		}
		else
		{
			// sqlEscapeString quotes the URL so it can sit in the where clause as a string
			// literal.
			String where = String.format("url = %s", DatabaseUtils.sqlEscapeString(feed.getUrl()));
			ContentValues values = new ContentValues();
			values.put("title", feed.getTitle());
			values.put("description", feed.getDescription());
			values.put("url", feed.getUrl());
			values.put("path", feed.getPath());
			values.put("last_update", feed.getLastUpdate());
			values.put("total_size", feed.getTotalSize());
			values.put("is_mp3_tune", feed.isMp3tunesFeed());
			values.put("is_google_feed", feed.isGoogleReaderFeed());
			values.put("mp3_tune_playlist_id" , feed.getMp3tunePlaylistID());
			values.put("is_download_episodes" , feed.getDownloadEpisodes());
			values.put("downloaded_articles", feed.getDownloadedArticles());
			values.put("is_podcast_state_changed", feed.getPodcastStateChanged());
			values.put("object_id", feed.getFeedId());

			
			int updated = updateRows(database, "feeds", values, where);
			if (updated == 0)
			{
				id = insertOrFindRow(database, "feeds", values, where);
			}
			else
			{
				// The row already existed and was updated: null values skip the insert and only
				// look up its id.
				id = insertOrFindRow(database, "feeds", null, where);
			}
			
			if (id != NO_ID)
			{
				for (Object o : feed.getArticles())
				{
					Article a = (Article) o;
					if (a != null)
					{
						if (upsertArticle(database, a, id, true, true) == NO_ID)
						{
							return NO_ID;
						}
					}
				}
				feed.setDownloadId(id);
			}
		}
		
		return id;
	}
	
    /**
     * Articles are keyed by their URL without the query string plus the feed URL. With addData the
     * row is updated or inserted; without it an existing row is only looked up. With whereByFeed
     * false no lookup follows a failed insert, and a lookup-only call returns NO_ID.
     */
    private long upsertArticle(SQLiteDatabase database, Article article, long feedId, boolean addData, boolean whereByFeed)
    {
        long id = NO_ID;
        
        if (article.getFileName() == null || article.getUrl() == null)
        {
            Log.e("ASTROPLAYER", "addArticle: file name an url can not be null");
            id = NO_ID;
        }
        else
        {
            String url = article.getUrl();
            // For a URL a/ep.mp3?k=v the match uses a/ep.mp3, while the stored row keeps url
            // a/ep.mp3 and params k=v.
            int index = url.indexOf("?");
            if (index < 0)
            {
                url = article.getUrl();
            }
            else
            {
                url = article.getUrl().substring(0, index);
            }
            
            String where = String.format("url = %s and feed_url = %s",
                    DatabaseUtils.sqlEscapeString(url),
                    DatabaseUtils.sqlEscapeString(String.valueOf(article.getFeedUrl())));

            if (addData)
            {
                url = article.getUrl();
                index = url.indexOf("?");
                ContentValues values = new ContentValues();
    
                if (index < 0)
                {
                    values.put("url", url);
                }
                else
                {
                    values.put("url", url.substring(0, index));
                    values.put("params", url.substring(index + 1));
                }
                
                values.put("feed_id", feedId);
                values.put("feed_object_id", article.getFeedId());
                values.put("title", article.getTitle());
                values.put("description", article.getDescription(context));
                values.put("state", article.getState());
                values.put("last_update", article.getLastUpdate());
                values.put("size", article.getSize());
                values.put("file_name", article.getFileName());
                values.put("error_text", article.getErrorMessage());
                values.put("published", article.getPublished());
                values.put("feed_url", article.getFeedUrl());
                values.put("object_id", article.getArticleId());
    
                int updated = updateRows(database, "articles", values, where);
                if (updated == 0)
                {
                    id = insertOrFindRow(database, "articles", values, 
                            whereByFeed ? where : null);
                }
                else
                {
                    id = insertOrFindRow(database, "articles", null, where);
                }
            }
            else
            {
                id = insertOrFindRow(database, "articles", null, 
                        whereByFeed ? where : null);
            }
    
            if (id != NO_ID)
            {
                article.setDownloadId(id);
            }
        }
        
        return id;
    }
    
	/**
	 * With feedId null the whole feed and its articles are written first and the article is then
	 * upserted with its data; with a given feedId the article row is only looked up, since the
	 * caller's feed upsert already wrote it. The item row is keyed by the pair of article_id and
	 * feed_id; returns -1 when the feed or article cannot be resolved.
	 */
	private long upsertItem(SQLiteDatabase database, Item item, Long groupId, Long feedId, boolean whereByFeed)
	{
		long id = -1;
		boolean useGivenId = feedId == null;
		
		if (feedId == null)
		{
			feedId = upsertFeed(database, item.feed);
		}

        long articleId = upsertArticle(database, item.article, feedId, useGivenId, true);
        if (articleId != NO_ID && feedId != NO_ID)
		{
			ContentValues values = new ContentValues();
			values.put("total_size", item.size);
			values.put("curr_size", item.curSize);
			values.put("last_update", item.lastUpdate);
			values.put("is_completed", item.completed);
	        values.put("article_id", articleId);
			values.put("feed_id", feedId);
			if (groupId != null)
			{
				values.put("group_id", groupId);
			}

			// With article 12 and feed 3 this gives (article_id = 12) AND (feed_id = 3).
			String where = String.format("(article_id = %d) AND (feed_id = %d)", 
			    values.getAsLong("article_id"), 
               values.getAsLong("feed_id"));

			int updated = updateRows(database, "items", values, where);

			if (updated == 0)
			{
                id = insertOrFindRow(database, "items", values, 
                        whereByFeed ? where : null);
			}
			else
			{
			    id = insertOrFindRow(database, "items", null, where);
			}

			if (id != -1)
			{
				item.downloadId = id;
			}
		}
		
		return id;
	}
    
	/**
	 * Acts only for states 1, 3 and 4; for 3 and 4 an active download of the article's item is
	 * cancelled first. Only the first joined item row is reset, with download_id 0, not completed,
	 * and the queued status for state 1 or the default status for 3 and 4. Returns true when the
	 * article has an item row; errors are reported and leave false.
	 */
	private boolean updateArticleStatus(Article a, int state)
	{
		boolean result = false;
		if (a != null)
		{
            if (state == 4 
                    || state == 3
                    || state == 1)
			{
				Cursor c = database.query(
				    "items_all", 
				    new String[] { columns.qualifyColumn("articles", "id"), 
				            columns.qualifyColumn("items", "id"),
				            columns.qualifyColumn("items", "download_id")
				    }, 
				    columns.qualifyColumn("articles", "id") + " = " + a.getDownloadId(), 
				    null, null, null, null, "1");
				try
				{
					if (c.moveToFirst())
					{
                        if (state == 4 
                                || state == 3)
						{
							long downloadId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "download_id")));
							Log.d("ASTROPLAYER", "updateArticle: download id " + downloadId 
							        + " for article id " + a.getDownloadId() + ", " + a.getFileName());
							if (downloadId > 0)
							{
							    cancelDownload(downloadId);
							}
						}

						long itemId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "id")));
						ContentValues values = new ContentValues();
						values.put("download_id", 0);
						values.put("is_completed", false);
						values.put("status",
                                state == 1 ? getQueuedStatus() : columns.getPendingStatus());
						
						switch(state) {
						case 0:
							values.put("status", getQueuedStatus());
							break;
						case 1:
							values.put("status", getQueuedStatus());
							break;
						case 2:
							values.put("status", columns.getCompletedStatus());
							break;
						case 3:
							values.put("status", columns.getDefaultStatus());
							break;
						case 4:
							values.put("status", columns.getDefaultStatus());
							break;
						case 5:
						    values.put("status", columns.getPendingStatus());
						    break;
						default:
						    break;
						}

						values.put("last_update", System.currentTimeMillis());
						
						synchronized (dbLock)
						{
						    int updated = updateRows(database, "items", values, 
							        "id = " + itemId);
                            Log.d("ASTROPLAYER", "StorageManager.updateArticle: updated " + updated + " rows");
						}
						
						result = true;
					}
					else
					{
						Log.i("ASTROPLAYER", "updateArticle: no articles for id " + a.getDownloadId() 
						        + ", " + a.getFileName());
					}
				}
				catch(Exception e)
				{
					ExceptionReporter.handleException(e);
				}
		       finally
            {
                c.close();
            }
			}
		}
		return result;
	}

    /**
     * Writes the article's state and returns true only when exactly one row changed; the item
     * status is then synced through updateArticleStatus even if the count differed. A failure in
     * the first write returns false without syncing.
     */
    public boolean updateArticleState(Article article)
	{
	    boolean result = false;
	    if (article != null)
	    {
	        synchronized (dbLock)
	        {
	            SQLiteDatabase db = database;
                result = true;
                try
                {
                    ContentValues values = new ContentValues();
                    values.put("state", article.getState());
                    if (updateRows(db, "articles", values, buildArticleWhere(article)) != 1)
                    {
                        result = false;
                    }
                }
                catch (Exception e)
                {
                    ExceptionReporter.handleException(e);
                    return false;
                }
                try
                {
                    updateArticleStatus(article, article.getState());
                }
                catch (Exception e)
                {
                    ExceptionReporter.handleException(e);
                }
	        }
        }
        return result;
    }

    /**
     * The lite build matches the full URL; other builds split the query into the params column the
     * same way upsertArticle stores it, so a/ep.mp3?k=v gives url = 'a/ep.mp3' and feed_url = ...
     * and params = 'k=v'.
     */
    private String buildArticleWhere(Article article)
    {
        String result = null;
        if (AppConstants.isLiteBuild())
        {
            result = String.format("url = %s and feed_url = %s",
                    DatabaseUtils.sqlEscapeString(String.valueOf(article.getUrl())),
                    DatabaseUtils.sqlEscapeString(String.valueOf(article.getFeedUrl())));
        }
        else
        {
            int index = article.getUrl().indexOf("?");
            if (index < 0)
            {
                result = String.format("url = %s and feed_url = %s",
                        DatabaseUtils.sqlEscapeString(article.getUrl()),
                        DatabaseUtils.sqlEscapeString(String.valueOf(article.getFeedUrl())));
            }
            else
            {
                result = String.format("url = %s and feed_url = %s and params = %s",
                        DatabaseUtils.sqlEscapeString(article.getUrl().substring(0, index)),
                        DatabaseUtils.sqlEscapeString(String.valueOf(article.getFeedUrl())),
                        DatabaseUtils.sqlEscapeString(article.getUrl().substring(index + 1)));
            }
        }
        return result;
    }
	
	/**
	 * Sets one state on many articles in one transaction using an OR of their where clauses. The
	 * result is true only when the changed row count equals the list size, so duplicates in the
	 * list or unmatched articles give false. Item statuses are synced afterwards, outside the
	 * transaction but still under dbLock.
	 */
	public boolean updateArticlesState(final List articles, final int state)
	{
		boolean result = false;
		
		if (articles != null && !articles.isEmpty())
		{
			synchronized (dbLock)
			{
				SQLiteDatabase db = database;
				db.beginTransaction();
				try
				{
					ContentValues values = new ContentValues();
					values.put("state", state);
					
					StringBuilder where = new StringBuilder();
					
					for (Object article : articles)
					{
						where.append(buildArticleWhere((Article)article)).append(" or ");
					}
					
			        String w = where.toString();
			        // Drops the trailing " or " of 4 characters: for two articles, A or B or
			        // becomes A or B.
			        w = w.substring(0, w.length() - 4);
			        int updated = updateRows(db, "articles", values, w);
			        result = updated == articles.size();
			        // Commits even when the counts differ; only the result reports the mismatch.
			        db.setTransactionSuccessful();
			        Log.d("ASTROPLAYER", "updateArticlesState: success " + result + ", articles.size() " + articles.size());
				}
				catch (Exception e)
				{
					ExceptionReporter.handleException(e);
				}
		        finally
		        {
		            db.endTransaction();
		        }

		        Iterator iter = articles.iterator();
		        while (iter.hasNext())
		        {
		            Article article = (Article) iter.next();
		            updateArticleStatus(article, state);
		        }
			}
		}
		return result;
	}
	/**
	 * Upserts the item with its feed inside one transaction; only a valid id commits, otherwise
	 * endTransaction rolls everything back. A saved item resets the poll delay to 5 s and wakes
	 * the loop.
	 */
	public long addItem(Item item)
	{
	    SQLiteDatabase db = database;

	    long id = NO_ID;
	    
	    synchronized (dbLock)
        {
            db.beginTransaction();
            try
            {
                id = upsertItem(db, item, null, null,true);
                if (id != NO_ID)
                {
                    pollDelayMs.set(NORMAL_POLL_DELAY_MS);
                    wakeRequested.set(true);
                    db.setTransactionSuccessful();
                }
            }
            catch (Exception e)
            {
                id = NO_ID;
                ExceptionReporter.handleException(e);
            }
            finally
            {
                db.endTransaction();
            }
        }
	    
	    return id;
	}
	
	public long addItemGroup(ItemGroup group)
	{
		return saveItemGroup(group, false);
	}

    /**
     * Saves the group's feed, the group row keyed by object_id, and every item in one transaction.
     * useGivenFeedId true reuses the feed row for the items, false makes each item upsert its own
     * feed. A failed item returns NO_ID before setTransactionSuccessful, so endTransaction in
     * finally rolls back the whole group.
     */
    private long saveItemGroup(ItemGroup group, boolean useGivenFeedId)
    {
        synchronized (dbLock)
        {
            SQLiteDatabase db = database;
            long id = NO_ID;

            try
            {
                db.beginTransaction();

                Long feedId = upsertFeed(db, group.getFeed());
                if (feedId != NO_ID)
                {
                    ContentValues values = new ContentValues();
                    values.put("feed_id", feedId);
                    values.put("object_id", group.getId());
                    String where = "object_id = " + group.getId();
                    id = insertOrFindRow(db, "item_groups", values, where);
                    if (id != NO_ID)
                    {
                        for (Object i : group.getItems())
                        {
                            if (upsertItem(db, (Item) i, id, useGivenFeedId ? feedId : null, true) == NO_ID)
                            {
                                return NO_ID;
                            }
                        }

                        group.setDownloadId(id);
                    }
                }

                if (id != NO_ID)
                {
                    pollDelayMs.set(NORMAL_POLL_DELAY_MS);
                    wakeRequested.set(true);
                    db.setTransactionSuccessful();
                }
            }
            catch (Exception e)
            {
                id = NO_ID;
                ExceptionReporter.handleException(e);
            }
            finally
            {
                db.endTransaction();
            }

            return id;
        }
    }

	/**
	 * When no feed row has this URL the whole feed is saved as a new group from its own articles,
	 * and the article argument is not used on its own; otherwise only the article is upserted
	 * under the existing feed id. Runs outside dbLock.
	 */
	public long addArticle(final Feed feed, final Article article)
	{
		long result = NO_ID;
		
		if (feed == null)
		{
			result = NO_ID;
		}
		else
		{
			final String where = String.format("url = %s",
			        DatabaseUtils.sqlEscapeString(String.valueOf(feed.getUrl())));
			final SQLiteDatabase db = database;
			
			Cursor c = db.query("feeds", null, where, null, null, null, null, null);
			try
			{
				if (!c.moveToFirst())
				{
					result = addFeedWithGroup(feed);
				}
				else
				{
					final long feedId = c.getLong(c.getColumnIndex("id"));
					result = upsertArticle(db, article, feedId, true, true);
				}
			}
			finally
			{
				c.close();
			}
		}
		
		return result;
	}
	
    /**
     * Returns NO_ID when the feed has no non-null articles, because buildItemGroup then yields
     * null.
     */
    public long addFeedWithGroup(final Feed feed)
    {
        ItemGroup group = buildItemGroup(feed);

        return group == null ? NO_ID : saveItemGroup(group, true); // use feed for items
    }

    /**
     * Reloads options, then brings each article's state in line with the option and with the file
     * on disk before wrapping it in an Item, changing the Article objects in place. Null articles
     * are skipped; a null feed or one without articles gives null.
     */
    public static ItemGroup buildItemGroup(Feed feed)
    {
        ItemGroup result = null;

        OptionsStore.load();

        if (feed != null && feed.getArticlesCount() > 0)
        {
            ArrayList items = new ArrayList();

            for (int i = 0; i < feed.getArticlesCount(); i++)
            {
                Article article = feed.getArticle(i);

                if (article != null)
                {
                    if (!Options.darFmUse && feed.isMp3tunesFeed() &&
                                    (article.getState() == 1 ||
                                                 article.getState() == 5))
                    {
                        // "Use DAR.fm" is off: reset DAR.fm articles waiting for download
                        article.setState(3);
                    }
                    else if (Options.darFmUse && feed.isMp3tunesFeed() &&
                                     article.getState() == 0)
                    {
                        // "Use DAR.fm" is on: queue DAR.fm articles for download
                        article.setState(1);
                    }
                    else if (article.getState() != 2
                                     && SubscriptionHelper.isDownloaded(feed, article))
                    {
                        // If file exists, set state to "Downloaded"
                        article.setState(2);
                    }
                    else if (article.getState() == 2
                                     && !SubscriptionHelper.isDownloaded(feed, article))
                    {
                        // If file has been deleted, reset the "Downloaded" state
                        article.setState(4);
                    }

                    Item item = buildItem(feed, article);
                    items.add(item);
                }
            }

            if (items.size() > 0)
            {
                result = new ItemGroup(feed, items);
                result.updateInfo((Item) items.get(0));
            }
        }

        return result;
    }

	/**
	 * Resume support is always marked true here; the size comes from the article and the file name
	 * from SubscriptionHelper.
	 */
	private static Item buildItem(Feed feed, Article a)
	{
		Item result = new Item(feed, a);
		result.feedUrl = feed.getUrl();
		result.articleUrl = columns.getArticleUrl(feed, a);
		result.size = a.getSize();
		result.fileName = SubscriptionHelper.getArticleFileName(feed, a);
		result.isResumeSupported = true;
		return result;
	}
	
	/**
	 * Same retry-on-lock loop as updateRows; it takes no dbLock itself.
	 */
	private int deleteRows(String table, String where)
	{
		int result = 0;
		while (true)
		{
			try
			{
				result = database.delete(table, where, null);
				if (result > 0)
				{
					notifyTableChanged(table);
				}
				break;
			}
			catch(SQLiteException ex)
			{
				handleSqliteError(ex);
			}
		}
		return result;
	}
	/**
	 * Only feeds and articles changes are broadcast; writes to items and item_groups send nothing.
	 */
	private void notifyTableChanged(String table)
	{
		if (table.equals("feeds"))
		{
			context.sendBroadcast(new Intent("feeds.updated"));
		}
		else if (table.equals("articles"))
		{
			context.sendBroadcast(new Intent("articles.updated"));
		}
	}
	/**
	 * Under dbLock, cancels each matching item's active download, deletes the items, then prunes
	 * rows listed by the unused views for groups, articles and feeds, in that order. Returns the
	 * number of deleted items, or 0 without pruning when nothing matched.
	 */
	private int removeItems(String where)
	{
		int result = 0;
		
		synchronized (dbLock)
		{
		    long downloadId;
		    
			Cursor c = database.query("items", null, where, null, null, null, null, null);
			try
			{
				if (!c.moveToFirst())
				{
					Log.d("ASTROPLAYER", "removeItem: nothing to delete for " + where);
					return 0;
				}
				else
				{
				    do
				    {
				        try
				        {
				            downloadId = c.getLong(c.getColumnIndex("download_id"));
				            // download_id 0 means no backend download was started for the row.
				            if (downloadId != 0)
				            {
    				            cancelDownload(downloadId);
				            }
				        }
				        catch (Exception ex)
				        {
				            // A failed cancel is reported and the remaining rows are still
				            // processed.
				            ExceptionReporter.handleException(ex);
				        }
				    }
				    while (c.moveToNext());
				}
			}
			finally
			{
				c.close();
			}

			result = deleteRows("items", where);
			
			removeUnusedRows("item_groups_not_used", "item_groups");
			removeUnusedRows("articles_not_used", "articles");
			removeUnusedRows("feeds_not_used", "feeds");
		}
		
		return result;
	}
	public int removeItem(long downloadId)
	{
	    String where = "id = " + downloadId;
	    return removeItems(where);
	}
	/**
	 * Checks that the feed row exists before removing its items; the id read back equals the
	 * argument.
	 */
	public int removeItemsForFeed(long downloadId)
	{
		int result = 0;
		Cursor c = database.query("feeds", null, "id = " + downloadId, null, null, null, null, null);
		try
		{
			if (!c.moveToFirst())
			{
				Log.d("ASTROPLAYER", "removeItem (for feed): nothing to delete for feed with id = " + downloadId);
				result = 0;
			}
			else
			{
				final long feedId = c.getLong(c.getColumnIndex("id"));
				result = removeItems("feed_id = " + feedId);
			}
		}
		finally
		{
			c.close();
		}
		return result;
	}
	/**
	 * Matches articles by their full URL; only the first matching article's items are removed.
	 */
	public int removeItemsForArticle(final Article article)
	{
		int result = 0;
		
		if (article == null)
		{
			result = 0;
		}
		else
		{
			final String where = String.format("url = %s",
			        DatabaseUtils.sqlEscapeString(String.valueOf(article.getUrl())));
			Cursor c = database.query("articles", null, where, null, null, null, null, null);
			try
			{
				if (!c.moveToFirst())
				{
					Log.d("ASTROPLAYER", "removeItem (for article): nothing to delete for " + where);
					result = 0;
				}
				else
				{
					final long articleId = c.getLong(c.getColumnIndex("id"));
					result = removeItems("article_id = " + articleId);
				}
			}
			finally
			{
				c.close();
			}
		}
		return result;
	}
	/**
	 * Deletes items with the given status whose last update is at least three days old; the age is
	 * worked out in SQL, as currTime - last_update >= 259200000.
	 */
	protected int removeStaleItems(final int status)
	{
        long currTime = System.currentTimeMillis();
	    String where = "(status = " + status + ") AND "
                + "((" + currTime + " - last_update) >= " + FEED_EXPIRY_MS + ")";

	    return removeItems(where);
	}
	/**
	 * Deletes the group row first and then its items; only the group row count is returned.
	 */
	public int removeItemGroup(long downloadId)
	{
		int result = deleteRows("item_groups", "id = " + downloadId);
		removeItems("group_id = " + downloadId);
		return result;
	}

	/**
	 * Reads the ids listed in the unused view, then deletes each from the source table one row at
	 * a time; returns how many ids were found.
	 */
	private int removeUnusedRows(String tableNotUsed, String tableSource)
	{
		ArrayList ids = new ArrayList();
		ArrayList objectIds = new ArrayList();
		Cursor c = database.query(tableNotUsed, null, null, null, null, null, null, null);
		try
		{
			if (!c.moveToFirst())
			{
				return 0;
			}
			do
			{
				ids.add(c.getLong(c.getColumnIndex(columns.qualifyColumn(tableSource, "id"))));
				
				if (tableSource.equals("item_groups"))
				{
				    objectIds.add(c.getLong(c.getColumnIndex(columns.qualifyColumn(tableSource, "object_id"))));
				}
			}
			while (c.moveToNext());
		}
		finally
		{
		    c.close();
		}
		
		Iterator iter = ids.iterator();
		while (iter.hasNext())
		{
			deleteRows(tableSource, "id = " + (Long)iter.next());
		}
		return ids.size();
	}
	
	/**
	 * Checks free space, then starts at most one download per pass. Rows come either from all
	 * feeds or from the current feed, and the first eligible row that starts successfully ends the
	 * pass and keeps its feed current. When nothing starts, the current feed is forgotten and the
	 * loop slows to 30 s.
	 */
	private void startDownloads()
    {
        File df;
        // Check the free space on the nearest existing folder
        for (df = new File(Options.DARFMDownloadFolder); !df.exists(); df = df.getParentFile())
        {
        }

        hasFreeSpace = hasEnoughSpace(df);

        // Starts nothing while space is short or hasPendingDownloads reports true.
        if (hasFreeSpace && !hasPendingDownloads())
        {
            String q;
            Cursor c;
            boolean resetFeed = true;
            String feedUrl;

            if (currentFeedUrl == null)
            {
                // Without a current feed the most recently updated feed comes first, rows grouped
                // by feed URL and newest articles first within each.
                q = columns.qualifyColumn("feeds", "last_update") + " DESC, " + 
                    columns.qualifyColumn("feeds", "url") + ", " +
                    columns.qualifyColumn("articles", "published") + " DESC";
                c = database.query("items_all", null, null, null, null, null, q, null);
            }
            else
            {
                // With a current feed only its rows are read, newest articles first, so one feed's
                // episodes are taken before moving on.
                q = columns.qualifyColumn("feeds", "url") + " = " + DatabaseUtils.sqlEscapeString(currentFeedUrl);
                c = database.query("items_all", null, q, null, null, null, 
                        columns.qualifyColumn("articles", "published") + " DESC", null);
            }

            try
            {
                if (c.moveToFirst())
                {
                    do
                    {
                        if (paused.get())
                        {
                            // Send notification to indicate that the download has been paused
                            showNotification(R.string.DOWNLOADS_PAUSED, true);
                            resetFeed = false;
                            break;
                        }
                        feedUrl = c.getString(c.getColumnIndex(columns.qualifyColumn("feeds", "url")));
                        
                        // Both branches end with currentFeedUrl set to this row's feed.
                        if (currentFeedUrl == null)
                        {
                            currentFeedUrl = feedUrl;
                        }
                        else if (!currentFeedUrl.equals(feedUrl))
                        {
                            currentFeedUrl = feedUrl;
                        }
                        
                        if (columns.getBooleanColumn(c, columns.qualifyColumn("items", "is_completed")))
                        {
                            continue;
                        }
                        int itemStatus = c.getInt(c.getColumnIndex(columns.qualifyColumn("items", "status")));
                        // Skips rows that are finished, failed or already hold a backend download
                        // id.
                        if (columns.isCompletedStatus(itemStatus) 
                                || columns.isErrorStatus(itemStatus)
                                || c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "download_id"))) != 0)
                        {
                            continue;
                        }
                        int articleState = c.getInt(c.getColumnIndex(columns.qualifyColumn("articles", "state")));
                        // Only articles in state 0 or 1 are started.
                        if (articleState != 1 && articleState != 0)
                        {
                            continue;
                        }

                        try
                        {
                            // The first successful start ends the pass; a null result, when the
                            // article is already in state 2 or downloads are paused, moves on to
                            // the next row.
                            if (startDownload(c) != null)
                            {
                                notifier.setQueueSize(getQueuedCount());
                                resetFeed = false;
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            ExceptionReporter.handleException(e);
                        }
                    }
                    while (c.moveToNext());
                }
            }
            finally
            {
                c.close();
            }
            
            // Nothing started, including the case of no rows: forget the feed and slow the loop.
            if (resetFeed)
            {
                currentFeedUrl = null;
                pollDelayMs.set(PAUSE_POLL_DELAY_MS);
            }
        }
    }

    /**
     * Looks up File.getUsableSpace by reflection and returns true when the method is missing or
     * the check throws. Below the threshold it slows the loop and shows a toast; for example
     * 40,000,000 usable bytes is under 52,428,800, so the result is false.
     */
    private boolean hasEnoughSpace(File df)
    {
        boolean result = true;
        
        try
        {
            Method[] ms = File.class.getMethods();
            for (Method m : ms)
            {
                if (m.getName().equals("getUsableSpace"))
                {
                    long availSize = (Long)m.invoke(df);
                    if (availSize < MIN_FREE_SPACE_BYTES)
                    {
                        result = false;
                        pollDelayMs.set(PAUSE_POLL_DELAY_MS);
                        Log.i("ASTROPLAYER", "startDownload: not enough space, only "
                                + availSize + " bytes left in " + Options.DARFMDownloadFolder);
                        ToastDialogs.postToastResource(
                                R.string.NO_SPACE_LEFT, SubscriptionService.instance);
                    }
                    
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionReporter.handleException(e);
        }
        
        return result;
    }
    
    private void startUpdateService()
    {
        Log.d("ASTROPLAYER", "StorageManager: feedDownloadingComplete, calling UpdateService");
        context.startService(new Intent(context, UpdateService.class));
    }

	/**
	 * Returns the backend download id recorded on the item, or null when the article is in state 2
	 * or downloads are paused. enqueueUrl is asked first, and a non-zero id is just stored on the
	 * item row; otherwise enqueueDownload starts a new download into the temp file.
	 */
	private Long startDownload(Cursor c)
	{
		Long result = null;

		final long itemId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "id")));
		Article article = columns.readArticle(c, "articles");
		
		if (article.getState() != 2)
		{
            c.getString(c.getColumnIndex(columns.qualifyColumn("articles", "params")));

            String url = article.getUrl();
        
			Feed feed = columns.readFeed(c, "feeds", null, true);
			String fileName = SubscriptionHelper.getArticleFileName(feed, article);
			String tmpFileName = SubscriptionHelper.getTempArticleFileName(feed, article);
	
			// Logs in once before the first download from a feed flagged by isMp3tunesFeed;
			// setPause(true) re-arms this.
			if (needsSessionId && feed.isMp3tunesFeed())
			{
			    needsSessionId = false;
			    Mp3TunesFeedParser.login();
			}
            // Adds the session id only when the URL carries no query yet.
            if (feed.isMp3tunesFeed() && url.indexOf("?") < 0)
            {
	            url = SubscriptionHelper.getUrlWithSid(url);
			} 

            long downloadId = enqueueUrl(url);
	        if (downloadId != 0)
	        {
	            Log.i("ASTROPLAYER", "StorageManager: startDownload - already added " + fileName);
	            ContentValues values = new ContentValues();
	            values.put("download_id", downloadId);
	            values.put("last_update", System.currentTimeMillis());
	            String where = "id = " + itemId;

	            synchronized (dbLock)
	            {
	                int updated = updateRows(database, "items", values, where);
        	        Log.d("ASTROPLAYER", "startDownload: updated " + updated + " rows in TABLE_ITEMS with download_id " + downloadId + " for id " + itemId);
	            }
	            result = downloadId;
	        }
	        else
	        {
	            // The pause is checked just before enqueueing, so a pause set during the pass
	            // stops a new download here.
	            if (paused.get())
	            {
                    result = null;
	            }
	            else
	            {
    	            downloadId = enqueueDownload(url, new File(tmpFileName), fileName, article, feed);
    
    				// The query part may carry the session id, so it is not logged
    				Log.i("ASTROPLAYER",
    				  "StorageManager: startDownload: "
    				        + (url.indexOf("?") < 0 ? url : url.substring(0, url.indexOf("?")))
    				        + " added to DownloadManager"
    				        + "\ndownload_id = " + downloadId + " for id " + itemId
    				        + ", file " + fileName 
    				        + "\nlast updated " + feed.getLastUpdate() + " " 
    				        + DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date(feed.getLastUpdate())));
    	
    	            ContentValues values = new ContentValues();
    	            values.put("download_id", downloadId);
    	            values.put("last_update", System.currentTimeMillis());
    
    	            String where = "id = " + itemId;
    	            synchronized (dbLock)
    	            {
    	                int updated = updateRows(database, "items", values, where);
                      Log.d("ASTROPLAYER", "startDownload: updated " + updated + " rows in TABLE_ITEMS with download_id " + downloadId + " for id " + itemId);
    	            }
    
                    // Restores the 5 s poll and wakes the loop when an idle or pause period had
                    // slowed it.
                    if (pollDelayMs.get() != NORMAL_POLL_DELAY_MS)
                    {
                        pollDelayMs.set(NORMAL_POLL_DELAY_MS);
                        wakeRequested.set(true);
                    }
    	            result = downloadId;
	            }
	        }
		}
		return result;
	}

    /**
     * The final file of an item's episode (feed path plus sanitized file name), or null when the
     * item row is gone.
     */
    protected String getItemFilePath(SQLiteDatabase db, long itemId)
    {
        Cursor c = db.query("items_all", null, columns.qualifyColumn("items", "id") + " = ?",
                new String[] { String.valueOf(itemId) }, null, null, null, "1");
        try
        {
            return c.moveToFirst() ? SubscriptionHelper.getArticleFileName(
                    c.getString(c.getColumnIndex(columns.qualifyColumn("feeds", "path"))),
                    c.getString(c.getColumnIndex(columns.qualifyColumn("articles", "file_name")))) : null;
        }
        finally
        {
            c.close();
        }
    }

    /**
     * Title prefix marks downloads made by this code: DAR_RADIO_NAME for feeds flagged by
     * isMp3tunesFeed, APP_NAME otherwise, followed by the base name, e.g. APP_NAME + " - ep.mp3".
     */
    protected String buildDownloadTitle(String fileName, Feed feed)
    {
        return (feed.isMp3tunesFeed() ? DAR_RADIO_NAME : APP_NAME) 
            + " - " + new File(fileName).getName();
    }
    
    /**
     * Recognizes titles built by buildDownloadTitle by their prefix; null gives false.
     */
    protected static boolean isAppDownload(String title)
    {
        return title != null && (title.startsWith(APP_NAME) || title.startsWith(DAR_RADIO_NAME));
    }
    
	/**
	 * Holds a partial wake lock for the whole loop. Each pass sleeps, polls active downloads, then
	 * starts new ones unless paused; while paused it records when the pause was first seen.
	 * Exceptions in a pass are reported and the loop goes on; exceptions from shouldContinue end
	 * it.
	 */
	final void runLoop()
	{
		
	    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    PowerManager.WakeLock cpuWakeLock = pm.newWakeLock(
	            PowerManager.PARTIAL_WAKE_LOCK, 
	            DatabaseErrorHandler.class.getName());
	    
	    try
	    {
	        // Time the loop first saw the pause; 0 while not paused. shouldContinue uses it for
	        // the 60 s pause timeout.
	        long timeToStop = 0;
    		cpuWakeLock.acquire();
    		while (shouldContinue(timeToStop))
    		{
    			try
	            {
    			    Log.d("ASTROPLAYER", "StorageManager running");
    			    waitForPause();
    			    
    			    // Polls active downloads on every pass, even while paused, so finished ones
    			    // are still recorded.
    			    allDownloadsDone();
    			    if (!paused.get())
    			    {
    			        startDownloads();
    			        timeToStop = 0;
    			    }
    			    else
    			    {
    			        if (timeToStop == 0)
    			        {
    	                    timeToStop = System.currentTimeMillis();
    			        }
    			    }
	            }
	            catch(Exception ex)
	            {
	                ExceptionReporter.handleException(ex);
	            }
    		}

    		onLoopExit();
	    }
	    finally
	    {
	        // Released even if the loop throws, so the CPU can sleep once the thread ends.
	        cpuWakeLock.release();
	    }
	}
	
	/**
	 * Runs only when the loop ends through shouldContinue returning false.
	 */
	private void onLoopExit()
	{
        Log.d("ASTROPLAYER", "StorageManager exit from handleDownloads loop");
        OptionsStore.save();
	}
	
	public void setWaitForNetwork(boolean value)
	{
		waitForNetwork.set(value);
	}

	/**
	 * Keeps looping while running and either not waiting for network or the app's process is
	 * running. Otherwise a pause older than 60 s ends the loop unless the option says to keep
	 * running; for example, paused since t and now t + 61,000 ms exceeds 60,000. In all other
	 * cases the loop goes on only while space is free and downloads are pending or articles are
	 * queued.
	 */
	private boolean shouldContinue(long timeToStop)
	{
		boolean result = false;
		
		if (running.get())
		{
		    if (!waitForNetwork.get() || isAppInstalled())
		    {
		        result = true;
		    }
	        else if (paused.get() && timeToStop > 0 
	                && System.currentTimeMillis() - timeToStop > PAUSE_TIMEOUT_MS)
	        {
	            OptionsStore.load();
	            if (Options.doNotTurnOffDownloadServiceWithoutNetwork)
	            {
	                Log.i("ASTROPLAYER", 
	                   "Storage manager will not stop after waiting for " + PAUSE_TIMEOUT_MS 
	                     + " in pause state because of Options.doNotTurnOffDownloadServiceWithoutNetwork");
	                result = true;
	            }
	            else
	            {
	                Log.i("ASTROPLAYER", "Storage manager finishes after waiting for " + PAUSE_TIMEOUT_MS + " in pause state");
	            }
	        }
	        else
	        {
	            int queued = getQueuedCount();
                updateNotificationCount(queued);
	            Log.i("ASTROPLAYER", queued + " items in queue");
                if (!hasFreeSpace)
                {
                    showNotification(R.string.NO_SPACE_LEFT, false);
                }
                else if (hasPendingDownloads() || queued > 0)
	            {
                    result = true;
	            }
	        }
		}
		
		return result;
	}

    /**
     * True when AppConstants reports the app's process running; in shouldContinue that keeps the
     * loop alive while waiting for network.
     */
    private boolean isAppInstalled()
    {
        return AppConstants.isProcessRunning(context, "com.bridenex");
    }
   
    /**
     * Failures reaching PodcastRefresher are reported and not rethrown.
     */
    private void showNotification(int resId, boolean updateStatus)
    {
        try
        {
            String msg = context.getString(resId);
            PodcastRefresher.getInstance().showNotification(msg, updateStatus);
        }
        catch(RemoteException ex)
        {
            ExceptionReporter.handleException(ex);
        }
    }
    
    private void updateNotificationCount(int count)
    {
        try
        {
            PodcastRefresher.getInstance().updateDownloadingCountNotification(count);
        }
        catch(RemoteException ex)
        {
            ExceptionReporter.handleException(ex);
        }
    }
    
	/**
	 * Sleeps pollDelayMs in 1 s steps and checks wakeRequested after each, so a wake takes effect
	 * within about a second. The delay is read once on entry (30000 gives 30 steps), so a change
	 * during the wait applies to the next pass. Interrupts are swallowed and only end the current
	 * step.
	 */
	private void waitForPause()
    {
        final int stepSec = 1000;
        try
        {
            for (int i = 0, len = pollDelayMs.get() / stepSec; i < len; ++i)
            {
                try
                {
                    Thread.sleep(stepSec);
                }
                catch (InterruptedException e)
                {
                }
    
                if (wakeRequested.get())
                {
                    break;
                }
            }
        }
        finally
        {
            // Cleared on exit whether or not it was set, so a wake only shortens one wait.
            wakeRequested.set(false);
        }
        Log.d("ASTROPLAYER", "StorageManager.handleDownloads: pause.get() " + paused.get());
    }
	
	/**
	 * Counts articles in state 1 by grouping on state with HAVING state = 1; when there are none
	 * no row comes back and the result is 0.
	 */
	private int getQueuedCount()
	{
	    int result = 0;
	    Cursor c = database.query("articles", new String[] { "count(*)" }, null, null, "state", "state = 1", null, "1");
	    try
	    {
	        if (c.moveToFirst())
	        {
	            result = c.getInt(0);
	        }
	        else
	        {
	            Log.i("ASTROPLAYER", "getArticlesInQueueCount: no articles");
	        }
	    }
	    finally
	    {
	        c.close();
	    }
	    
	    return result;
	}

	/**
	 * For each item with a backend id that is not completed and has neither completed nor error
	 * status, asks isDownloadComplete and counts true answers. No items or no counted ones slows
	 * the loop to 30 s; any counted one sets 5 s and wakes the loop.
	 */
	private boolean allDownloadsDone()
    {
        boolean result = false;
        Cursor c = database.query("items_all", null, null, null, null, null, null, null);
        try
        {
            if (!c.moveToFirst())
            {
                pollDelayMs.set(PAUSE_POLL_DELAY_MS);
            }
            else
            {
                int count = 0;
                int itemStatus;
                boolean mp3tune;
                long articleId;
                long itemId;
                long downloadId;
                do
                {
                    downloadId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "download_id")));
                    if (downloadId != 0 
                            && c.getInt(c.getColumnIndex(columns.qualifyColumn("items", "is_completed"))) == 0)
                    {
                        itemStatus = c.getInt(c.getColumnIndex(columns.qualifyColumn("items", "status")));
                        if (!columns.isCompletedStatus(itemStatus) && !columns.isErrorStatus(itemStatus))
                        {
                            articleId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "article_id")));
                            itemId = c.getLong(c.getColumnIndex(columns.qualifyColumn("items", "id")));
                            mp3tune = c.getInt(c.getColumnIndex(columns.qualifyColumn("feeds", "is_mp3_tune"))) != 0;
                            
                            if (isDownloadComplete(database, downloadId, articleId, itemId, mp3tune))
                            {
                                ++count;
                            }
                        }
                    }
                }
                while (c.moveToNext());
                
                if (count == 0)
                {
                    pollDelayMs.set(PAUSE_POLL_DELAY_MS);
                    result = true;
                }
                else
                {
                    pollDelayMs.set(NORMAL_POLL_DELAY_MS);
                    wakeRequested.set(true);
                    result = false;
                }
            }
        }
        finally
        {
            c.close();
        }
        
        return result;
	}

    /**
     * startDownload treats a non-zero result as an existing download for this URL and stores it; 0
     * makes it enqueue a new one.
     */
    protected abstract long enqueueUrl(String url);
	
    /**
     * The returned id is stored in the item's download_id column and later passed back to the
     * other hooks.
     */
    protected abstract long enqueueDownload(String url, File file, String title, Article a, Feed f);
	
	/**
	 * On a completed status the file is moved into the configured folder, and a failed move turns
	 * the item back to pending. The item and article rows are then written under dbLock. Error
	 * statuses go through the 401 handling or the retry counter; completed ones are handed to
	 * cancelDownload and onDownloadFinished.
	 */
	protected void updateDownloadStatus(SQLiteDatabase db, final String filePath,
			final long currSize, final long totalSize, final int status,
			final int errorCode, final long downloadId, final long articleId,
			final long itemId, final boolean isMp3tuneFeed)
	{
		String errorMessage = columns.getErrorMessage(errorCode);
		boolean complete = columns.isCompletedStatus(status);
		long lastUpdate = System.currentTimeMillis();
		String path = filePath;
		int newStatus = status;
		if (columns.isCompletedStatus(status))
		{
			File srcFile = new File(path);
			String oldDir = srcFile.getParent();
			OptionsStore.load();
			String path2 = isMp3tuneFeed ? Options.DARFMDownloadFolder : Options.podcastDownloadFolder;
			// Keeps only the last folder name: a file /a/Show/ep.mp3 with a download folder /b
			// ends up at /b/Show/ep.mp3.
			String newDir = new File(path2, new File(oldDir).getName()).getPath();
			
			if (!oldDir.equals(newDir))
			{
				srcFile = new File(newDir, srcFile.getName());
				path = srcFile.getPath();
			}
			
			// Creates the destination folder before the move.
			srcFile.getParentFile().mkdirs();
			
			if (!moveDownloadedFile(downloadId, srcFile))
			{
				Log.e("ASTROPLAYER", "updateDownload: can not copy downloaded file for id "
				        + downloadId + ", " + path);
				newStatus = columns.getPendingStatus();
				complete = false;
				errorMessage = "can not copy downloaded file to the destination folder";
			}
			else
			{
				scanTagsFor(srcFile);
			}
		}

		synchronized (dbLock)
		{
			ContentValues item = new ContentValues();
			item.put("total_size", totalSize);
			item.put("curr_size", currSize);
			item.put("status", newStatus);
			item.put("last_update", lastUpdate);
			item.put("is_completed", columns.boolToInt(complete));
			item.put("error_code", errorCode);

			if (columns.isErrorStatus(newStatus))
			{
				item.put("error_text", errorMessage);
			}

			// Items are matched by download_id, articles by id.
			long updatedInTableItems = updateRows(db, "items", item, "download_id = " + downloadId);
			if (updatedInTableItems == 0)
			{
				Log.e("ASTROPLAYER", "updateDownload: can not update items for id " + downloadId);
			}

			item = new ContentValues();
			item.put("size", totalSize);
			// The article state is derived from the final status through the helper.
			item.put("state", columns.mapStatusToState(newStatus));

			if (columns.isErrorStatus(newStatus))
			{
				item.put("error_text", errorMessage);
			}
			long updatedInTableArticles = updateRows(db, "articles", item, "id = " + articleId);
			if (updatedInTableArticles == 0)
			{
				Log.e("ASTROPLAYER", "updateDownload: can not update articles for id " + articleId);
			}
		}

		if (columns.isErrorStatus(newStatus))
		{
            Log.w("ASTROPLAYER", "StorageManager: Failed download status, reason = " + errorCode);
			// A 401 resets the retry counter; when handleHttp401 queues the article again with a
			// new session, no failure is recorded.
			if (errorCode == 401)
			{
			    retryCount = 0;
			    if (handleHttp401(db, path, downloadId, articleId))
			    {
			        return;
			    }
			}
			else
			{
			    rejectedArticleUrl = null;

			    // With maxAttempts 5, retryCount 0 to 4 allow a retry, so the sixth failure in a
			    // row without a success or a 401 gives up.
			    if (retryCount < maxAttempts)
			    {
			        Log.w("ASTROPLAYER", "Episod downloading failed, retrying. Attempt " + retryCount);

			        retryDownload(db, downloadId, articleId);
			        retryCount++;
			        return;
			    }
			    else
			    {
			        Log.e("ASTROPLAYER", "Episod downloading failed after " + maxAttempts + " attempts");
			    }
			}
			
			// Final failure: the backend download is cancelled and the subclass notified.
			cancelDownload(downloadId);
            onDownloadFailed();
			
			Log.i("ASTROPLAYER", "updateDownload: download failed (" + errorMessage + ") for id " 
			        + downloadId + ", " + path);
			getCompletedCount();
		}
		else if (complete)
		{
		    // A finished download is also passed to cancelDownload, then the subclass is notified
		    // and the retry counter reset.
		    cancelDownload(downloadId);
            onDownloadFinished();
			
			Log.i("ASTROPLAYER", "updateDownload: download finished for id " + downloadId + ", " + path);
			getActiveCount();
			retryCount = 0;
		}
	}

    /**
     * Cancels the backend download, then puts the article back to state 1 and the item back to
     * queued with download_id 0, so startDownloads picks it up again.
     */
    private void retryDownload(SQLiteDatabase db, final long downloadId,
            final long articleId)
    {
        cancelDownload(downloadId);
        resetArticle(db, downloadId, articleId);
    }

    private void resetArticle(SQLiteDatabase db, final long downloadId,
            final long articleId)
    {
        synchronized (dbLock)
        {
           ContentValues item = new ContentValues();
           item.put("state", 1);
           
           updateRows(db, "articles", item, "id = " + articleId);
           
           item = new ContentValues();
           item.put("status", getQueuedStatus());
           item.put("download_id", 0);
           item.put("is_completed", false);
           item.put("error_code", 0);

           updateRows(db, "items", item, "download_id = " + downloadId);
        }
    }

    /**
     * Reads the article URL, logs in again and rebuilds the URL with the new session id. Returns
     * true after storing the new URL and queueing the article and item again; returns false when
     * the article is gone, the same URL already got a 401, or no new session id results.
     */
    private boolean handleHttp401(SQLiteDatabase db, String path,
            final long downloadId, final long articleId)
    {
        boolean result;
        // everith stays 0 while a retry with a new session is still possible and becomes 1 once it
        // is not.
        int everith = 1;
        String articleUrl = null;
        String url = null;
        
		Log.d("ASTROPLAYER", "updateDownload: HTTP error 401 for id " + downloadId + ", " + path);
        Cursor c = db.query("articles", null, "id = " + articleId, null, null, null, null, null);
        try
        {
            if (c.moveToFirst())
            {
                articleUrl = c.getString(c.getColumnIndex("url"));
                url = articleUrl;
            }
            else
            {
                Log.e("ASTROPLAYER", "updateDownload: no article for id " + articleId);
            }
        }
        finally
        {
            c.close();
        }
        
        if (url != null)
        {
            everith = 0;
            // Second 401 for the URL already retried: give up instead of retrying again.
            if (rejectedArticleUrl != null && rejectedArticleUrl.equals(articleUrl))
            {
                everith = 1;
                Log.e("ASTROPLAYER", "updateDownload: again error 401 for url " + rejectedArticleUrl + ", url skipped");
            }
            
            if (everith == 0)
            {
                String oldUrl = SubscriptionHelper.getUrlWithSid(url);
                // The session id is replaced before the new login so getUrlWithSid picks up the
                // new one.
                Mp3TunesFeedParser.setSessionId("");
                Mp3TunesFeedParser.login();
                url = SubscriptionHelper.getUrlWithSid(url);
                // The login gave no usable session: no query was added, or the URL equals the one
                // built before the login.
                if (url.indexOf("?") < 0 || oldUrl.equals(url))
                {
                    Log.e("ASTROPLAYER", "updateDownload: can not obtain valid session id");
                    everith = 1;
                }
            }
        }

        if (everith == 0)
        {
            // Remembered so that a repeat 401 on this URL is not retried.
            rejectedArticleUrl = articleUrl;
            Log.d("ASTROPLAYER", "updateDownload: for error 401 remember url " + rejectedArticleUrl);
            
            cancelDownload(downloadId);
            
            // Stores the refreshed URL split like upsertArticle, the base in url and the query in
            // params.
            int index = url.indexOf("?");
            synchronized (dbLock)
            {
                ContentValues item = new ContentValues();
                if (index < 0)
                {
                    item.put("url", url);
                }
                else
                {
                    item.put("url", url.substring(0, index));
                    item.put("params", url.substring(index + 1));
                }
                
                item.put("state", 1);
                
                updateRows(db, "articles", item, "id = " + articleId);
                
                item = new ContentValues();
                item.put("status", getQueuedStatus());
                item.put("download_id", 0);
                item.put("is_completed", false);
                item.put("error_code", 0);
               
                updateRows(db, "items", item, "download_id = " + downloadId);
               
                result = true;
            }
        }
        else
        {
            // Cleared so that a later 401 on any URL can be retried.
            rejectedArticleUrl = null;
            result = false;
        }
        
        return result;
    }

	protected abstract void cancelDownload(long downloadId);
	
	/**
	 * Called by allDownloadsDone for each active item; a true result is counted.
	 */
	protected abstract boolean isDownloadComplete(SQLiteDatabase db, long downloadId, long articleId, long itemId, boolean isMp3tuneFeed);
	/**
	 * A false result makes updateDownloadStatus keep the item pending with an error message.
	 */
	protected abstract boolean moveDownloadedFile(long downloadId, File destinationFile);
	public abstract int getActiveCount();
	public abstract int getCompletedCount();
	
	/**
	 * Copies in 32 KB chunks until read returns -1 and closes both streams; I/O errors are
	 * reported, not thrown, so a failed copy can leave a partial file.
	 */
	protected void copyStream(InputStream input, File outputFile)
	{
		OutputStream output = null;
		try
		{
			output = new FileOutputStream(outputFile);
			byte[] buf = new byte[32 * 1024];
			int len = 0;
			while ((len = input.read(buf)) > 0)
			{
				output.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			ExceptionReporter.handleException(e);
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				ExceptionReporter.handleException(e);
			}
		}
	}
	
	/**
	 * Starts TagScannerService with the absolute path in the FILE_NAME extra.
	 */
	private void scanTagsFor(File file)
	{
		if (file != null)
		{
			Intent intent = new Intent(context, TagScannerService.class);
			intent.putExtra("FILE_NAME", file.getAbsolutePath());
			context.startService(intent);
			Log.e("ASTROPLAYER", "starting TagScannerService for " + file.getAbsolutePath());
		}
	}
	/**
	 * Ids whose item rows setPause resets when pausing with updateDatabase; setPause reads each
	 * element as a Long.
	 */
	protected abstract ArrayList getDownloadIds();
    protected abstract void onDownloadFinished();
    protected abstract void onDownloadFailed();
	protected abstract boolean hasPendingDownloads();
    /**
     * Status code written wherever an item goes back into the queue.
     */
    protected abstract int getQueuedStatus();
    
    /**
     * Detects a locked database by the exception's class name or message and sleeps 100 ms, then
     * returns so the caller's loop retries. A SQLiteException cause is checked the same way;
     * anything else is rethrown and ends the caller's retry loop.
     */
    public static void handleSqliteError(SQLiteException ex)
	{
	    String exName = ex.getClass().getName();
	    String exMsg = ex.getMessage();
	    
	    if (exName.contains("SQLiteDatabaseLockedException")
	            || exMsg.contains("database is locked"))
	    {
	        Log.d("ASTROPLAYER", " database locked ", ex);
	        try
	        {
	            Thread.sleep(100);
	        }
	        catch (InterruptedException e)
	        {
	        }
	    }
	    else if (ex.getCause() != null 
	            && (ex.getCause() instanceof SQLiteException))
	    {
	        handleSqliteError((SQLiteException)ex.getCause());
	    }
	    else
	    {
	        throw ex;
	    }
	}
}
