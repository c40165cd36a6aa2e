/*
 * Maps the generic status questions of DownloadsUpdater onto the Download status constants: each
 * isXStatus method tests one or two codes, and each getXStatus method returns the code to write.
 */
package unnamed;

import com.bridenex.gui.rss.DownloadsCollection.Download;

/**
 * Reads item rows whose status codes are DownloadsCollection.Download's, as LegacyStorageManager
 * writes them; error codes are HTTP codes.
 */
class LegacyDownloadsUpdater extends DownloadsUpdater
{
    static DownloadsUpdater create()
    {
        return new LegacyDownloadsUpdater();
    }

    @Override
    protected String getErrorMessage(int errorCode)
    {
        // The code is shown raw; for example, 404 gives "HTTP error 404".
        return "HTTP error " + errorCode;
    }

    @Override
    protected int getFailedStatus()
    {
        return Download.FATAL_ERROR;
    }

    @Override
    protected boolean isCompletedStatus(int status)
    {
        return status == Download.COMPLETE;
    }

    @Override
    protected int getCompletedStatus()
    {
        return Download.COMPLETE;
    }

    @Override
    protected boolean isErrorStatus(int status)
    {
        // Both ERROR and FATAL_ERROR count as errors, while getFailedStatus writes only
        // FATAL_ERROR.
        return status == Download.ERROR || status == Download.FATAL_ERROR;
    }

    @Override
    protected int getPendingStatus()
    {
        return Download.PENDING;
    }

    @Override
    protected boolean isProgressStatus(int status)
    {
        return status == Download.DOWNLOADING;
    }

    @Override
    protected int getDownloadingStatusCode()
    {
        return Download.DOWNLOADING;
    }
}
