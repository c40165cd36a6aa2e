/*
 * Lazily created singleton that adapts the inherited download-storage hooks to the platform
 * DownloadManager. All status and count queries go through queryIds, which keeps only downloads
 * whose title marks them as this app's and, when a URL is given, only that URL. isDownloadComplete
 * polls one download and writes its progress to the database. moveDownloadedFile copies the
 * finished file to its destination.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Storage manager that hands each episode to the platform DownloadManager and polls it for
 * progress. Only downloads whose title carries this app's prefix are treated as its own.
 */
public class DownloadManagerStorage extends DatabaseErrorHandler
{
    private static DownloadManagerStorage instance;
    private final DownloadManager manager;

    private DownloadManagerStorage()
    {
        // Uses the context inherited from the superclass, so that context must exist before the
        // first getInstance.
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadManagerStorage getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManagerStorage();
        }
        return instance;
    }

    /**
     * Stops the processing thread, if it runs, before the service goes away.
     */
    public void release()
    {
        // Stops the thread only when it is running, so calling this twice does no harm.
        if (isProcessingThreadStarted())
        {
            stopProcessingThread();
        }
    }

    /**
     * Ids of this app's downloads with one of the given DownloadManager status flags (0 for all).
     */
    private ArrayList<Long> queryIds(int statusFlags, String url)
    {
        ArrayList<Long> ids = new ArrayList<Long>();
        DownloadManager.Query q = new DownloadManager.Query();
        // With 0 as the flags, the query is not filtered by status and returns downloads in every
        // state.
        if (statusFlags != 0)
        {
            q.setFilterByStatus(statusFlags);
        }
        // The manager returns rows for all apps' downloads on the device, so the title check below
        // is needed to keep only this app's.
        Cursor c = manager.query(q);
        try
        {
            while (c.moveToNext())
            {
                // Both the title and the URI are read through getColumnIndex on each row.
                if (isAppDownload(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)))
                        && (url == null || url.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)))))
                {
                    ids.add(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                }
            }
        }
        finally
        {
            // Closed in finally, so the cursor is released even when reading a row throws.
            c.close();
        }
        return ids;
    }

    /**
     * Bitmask of the states that still need work. The STATUS_* values are separate bits, so OR-ing
     * them selects any of the three.
     */
    private static final int ACTIVE = DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
            | DownloadManager.STATUS_PAUSED;

    @Override
    protected long enqueueUrl(String url)
    {
        // Looks for an active download of the same URL instead of starting one. If id 42 is
        // running it returns 42, and if none is active it returns 0.
        ArrayList<Long> ids = queryIds(ACTIVE, url);
        return ids.isEmpty() ? 0 : ids.get(0);
    }

    @Override
    protected long enqueueDownload(String url, File file, String title, Article a, Feed f)
    {
        // Creates the destination's parent directory before the manager writes there.
        file.getParentFile().mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(buildDownloadTitle(title, f))
                .setDescription(a.getTitle())
                .setDestinationUri(Uri.fromFile(file))
                .addRequestHeader(USER_AGENT_HEADER, APP_NAME);
        // With the Wi-Fi-only option set, the manager holds the download until Wi-Fi is available.
        if (Options.podcastDownloadOnlyWhenWiFi)
        {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        // The id the manager returns is the one the other methods take as downloadId.
        return manager.enqueue(request);
    }

    @Override
    protected void cancelDownload(long downloadId)
    {
        // remove cancels the download and deletes its file in the manager.
        manager.remove(downloadId);
    }

    /**
     * Reports the download's state into the database under the episode's final file name. Returns
     * true while the download is still under way, false once it has ended or is unknown.
     */
    @Override
    protected boolean isDownloadComplete(SQLiteDatabase db, long downloadId, long articleId, long itemId,
            boolean isMp3tuneFeed)
    {
        String path = getItemFilePath(db, itemId);
        // The query is filtered to the single download id, so at most one row comes back.
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        try
        {
            // Reached when the item has no file path or the manager no longer knows the id. The
            // polling then treats the download as ended.
            if (path == null || !c.moveToFirst())
            {
                Log.w("ASTROPLAYER", "DownloadManagerStorage: no download " + downloadId + " for item " + itemId);
                return false;
            }
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Writes bytes so far, total size, status and DownloadManager reason to the item's
            // row, keyed by its final path.
            updateDownloadStatus(db, path,
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    status, c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)),
                    downloadId, articleId, itemId, isMp3tuneFeed);
            // columns, a field not declared here, interprets the status. With
            // DownloadManagerDownloadsUpdater, SUCCESSFUL and FAILED end the polling, and PENDING,
            // RUNNING and PAUSED keep it going.
            return !columns.isCompletedStatus(status) && !columns.isErrorStatus(status);
        }
        finally
        {
            c.close();
        }
    }

    @Override
    protected boolean moveDownloadedFile(long downloadId, File destinationFile)
    {
        try
        {
            // Reads the manager's finished file through a descriptor stream that closes the
            // descriptor along with the stream.
            copyStream(new ParcelFileDescriptor.AutoCloseInputStream(manager.openDownloadedFile(downloadId)),
                    destinationFile);
        }
        catch (FileNotFoundException e)
        {
            ExceptionReporter.handleException(e);
            return false;
        }
        // An empty destination counts as a failure, even when no exception was thrown.
        return destinationFile.length() > 0;
    }

    @Override
    public int getActiveCount()
    {
        // Every call runs a fresh manager query, so the count is current but not cached.
        return queryIds(ACTIVE, null).size();
    }

    @Override
    public int getCompletedCount()
    {
        return queryIds(DownloadManager.STATUS_SUCCESSFUL, null).size();
    }

    @Override
    protected ArrayList getDownloadIds()
    {
        // Returns the ids of this app's downloads in every state.
        return queryIds(0, null);
    }

    /** A finished episode is a new track, so the player rebuilds its playlist. */
    @Override
    protected void onDownloadFinished()
    {
        PlayerController.rebuildPlaylist();
    }

    @Override
    protected void onDownloadFailed()
    {
        // getActiveCount queries the manager again only to build this log line.
        Log.w("ASTROPLAYER", "DownloadManagerStorage: download failed, " + getActiveCount() + " still active");
    }

    @Override
    protected boolean hasPendingDownloads()
    {
        // Based on the manager's live state, not on the database.
        return getActiveCount() > 0;
    }

    @Override
    protected int getQueuedStatus()
    {
        return DownloadManager.STATUS_PENDING;
    }
}
