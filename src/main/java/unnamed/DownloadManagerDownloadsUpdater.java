/*
 * Fills in the status hooks of DownloadsUpdater with the platform DownloadManager's constants, so
 * the shared updating code can read rows written from DownloadManager queries.
 */
package unnamed;

import android.app.DownloadManager;

/**
 * Reads item rows whose status and error codes are the platform DownloadManager's STATUS_* and
 * COLUMN_REASON values, as DownloadManagerStorage writes them.
 */
class DownloadManagerDownloadsUpdater extends DownloadsUpdater
{
    static DownloadsUpdater create()
    {
        return new DownloadManagerDownloadsUpdater();
    }

    /** Reasons below 1000 are HTTP codes; the others are DownloadManager.ERROR_* values. */
    @Override
    protected String getErrorMessage(int errorCode)
    {
        // For example, 404 gives "HTTP error 404" and 1008 gives "Download error 1008".
        return (errorCode < 1000 ? "HTTP error " : "Download error ") + errorCode;
    }

    @Override
    protected int getFailedStatus()
    {
        return DownloadManager.ERROR_CANNOT_RESUME;
    }

    @Override
    protected boolean isCompletedStatus(int status)
    {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    @Override
    protected int getCompletedStatus()
    {
        return DownloadManager.STATUS_SUCCESSFUL;
    }

    @Override
    protected boolean isErrorStatus(int status)
    {
        return status == DownloadManager.STATUS_FAILED;
    }

    @Override
    protected int getPendingStatus()
    {
        // Paused is the pending status here.
        return DownloadManager.STATUS_PAUSED;
    }

    @Override
    protected boolean isProgressStatus(int status)
    {
        // A paused download still counts as in progress, so it is not treated as ended.
        return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED;
    }

    @Override
    protected int getDownloadingStatusCode()
    {
        return DownloadManager.STATUS_RUNNING;
    }
}
