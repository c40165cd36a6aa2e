/*
 * Keeps the download queue size in memory and in a preference store. It reads the value once at
 * construction and writes it only when it changes.
 */
package unnamed;

import android.content.Context;

/**
 * Persisted size of the downloads queue
 */
public class DownloadQueueSize
{
    private PrefsStore store;
    private Integer queueSize;

    public DownloadQueueSize(Context context)
    {
        this.store = new PrefsStore(context, ConfigKey.DOWNLOADS_QUEUE);

        // A missing key yields "0". Integer.decode also accepts hex or octal text.
        queueSize = Integer.decode(store.getProperty("queueSize", "0"));
    }

    public Integer getQueueSize()
    {
        return queueSize;
    }

    public void setQueueSize(Integer fpQueueSize)
    {
        if (!this.queueSize.equals(fpQueueSize))
        {
            this.queueSize = fpQueueSize;
            store.setProperty("queueSize", fpQueueSize.toString());
            store.save();
        }
    }


}
