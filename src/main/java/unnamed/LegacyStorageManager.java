/*
 * Runs episode downloads in-process. enqueueDownload registers a Download with the collection,
 * gives it an id, records it in byId and starts it on a new thread. The updater side polls
 * isDownloadComplete to copy progress into the database, then calls moveDownloadedFile once the
 * download is done. cancelDownload drops the id and stops the transfer. Methods that touch byId or
 * nextId are synchronized on the one shared instance that getInstance returns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.bridenex.gui.rss.DownloadsCollection;
import com.bridenex.gui.rss.DownloadsCollection.Download;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage manager for platforms without DownloadManager: each episode is fetched by a
 * DownloadsCollection.Download on its own thread, one at a time, into its ".dwn" temp file.
 */
public class LegacyStorageManager extends DatabaseErrorHandler
{
    private static LegacyStorageManager instance;
    private final DownloadsCollection downloads = new DownloadsCollection();
    private final Map<Long, Download> byId = new HashMap<Long, Download>();
    /**
     * Seeded from the clock and incremented before each use, so every id handed out is positive
     * and 0 can mean "no download".
     */
    private long nextId = System.currentTimeMillis();

    public static synchronized LegacyStorageManager getInstance()
    {
        if (instance == null)
        {
            instance = new LegacyStorageManager();
        }
        return instance;
    }

    @Override
    protected long enqueueUrl(String url)
    {
        Download d = downloads.getDownloadByUrl(url);
        // Starts nothing: it returns the id of a download the collection already holds for this
        // URL, or 0 when there is none.
        return d == null ? 0 : d.getDownloadId();
    }

    @Override
    protected synchronized long enqueueDownload(String url, File file, String title, Article a, Feed f)
    {
        Download d = new Download(buildDownloadTitle(title, f), f.getUrl(), url, file.getPath(), null, 0);
        // When the collection refuses the download, 0 is returned and no id or thread is used.
        if (!downloads.addDownload(d))
        {
            return 0;
        }
        // The id is set before the thread starts, so the running download already carries it. For
        // example, nextId 1000 becomes 1001, which is both stored and returned.
        d.setDownloadId(++nextId);
        byId.put(nextId, d);
        new Thread(d, "download " + nextId).start();
        return nextId;
    }

    @Override
    protected synchronized void cancelDownload(long downloadId)
    {
        // Removing the id first means later status polls for it find nothing and report false.
        Download d = byId.remove(downloadId);
        if (d != null)
        {
            downloads.stopDownloading(d.getFileUrl());
        }
    }

    /**
     * Reports the download's state into the database under the episode's final file name. Returns
     * true while it is still running.
     */
    @Override
    protected boolean isDownloadComplete(SQLiteDatabase db, long downloadId, long articleId, long itemId,
            boolean isMp3tuneFeed)
    {
        Download d;
        // Only the map lookup holds the lock; the database work below runs without it.
        synchronized (this)
        {
            d = byId.get(downloadId);
        }
        String path = getItemFilePath(db, itemId);
        // An unknown id, or an item with no stored file path, reports "not running" without
        // touching the database.
        if (d == null || path == null)
        {
            return false;
        }
        int status = d.getDownloadStatus();
        updateDownloadStatus(db, path, d.getCurDownloadSize(), d.getTotalFileSize(), status,
                d.errorDetailsCode, downloadId, articleId, itemId, isMp3tuneFeed);
        // Any other status, including COMPLETE and the error codes, ends polling for this id.
        return status == Download.DOWNLOADING;
    }

    @Override
    protected synchronized boolean moveDownloadedFile(long downloadId, File destinationFile)
    {
        Download d = byId.get(downloadId);
        if (d != null)
        {
            // The data was written to the file name plus the downloading extension; that temp file
            // and the destination are handed to processFileDownloadCompleted.
            d.processFileDownloadCompleted(new File(d.getFileName() + Download.FILE_DOWNLOADING_EXTENSION),
                    destinationFile);
        }
        // Success is judged by whether the destination exists, so an unknown id still returns true
        // if the file is already there.
        return destinationFile.exists();
    }

    private synchronized int count(int status)
    {
        int n = 0;
        for (Download d : byId.values())
        {
            if (d.getDownloadStatus() == status)
            {
                n++;
            }
        }
        return n;
    }

    @Override
    public int getActiveCount()
    {
        return count(Download.DOWNLOADING);
    }

    @Override
    public int getCompletedCount()
    {
        return count(Download.COMPLETE);
    }

    @Override
    protected synchronized ArrayList getDownloadIds()
    {
        // Returns a copy, so callers can iterate over it while downloads are added or cancelled.
        return new ArrayList<Long>(byId.keySet());
    }

    /** The collection rebuilds the playlist itself; here the finished slot is only logged. */
    @Override
    protected void onDownloadFinished()
    {
        android.util.Log.i("ASTROPLAYER", "LegacyStorageManager: download finished, slots free " + downloads.hasSlots());
    }

    @Override
    protected void onDownloadFailed()
    {
        android.util.Log.w("ASTROPLAYER", "LegacyStorageManager: download failed, slots free " + downloads.hasSlots());
    }

    @Override
    protected boolean hasPendingDownloads()
    {
        // Pending means the collection has no free slot.
        return !downloads.hasSlots();
    }

    @Override
    protected int getQueuedStatus()
    {
        return Download.PENDING;
    }
}
