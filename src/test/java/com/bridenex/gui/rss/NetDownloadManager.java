/*
 * @Implements(DownloadManager.class) replaces Robolectric's recording-only DownloadManager shadow
 * for tests that name it in @Config. enqueue records the request through the parent shadow, moves
 * ids so they start at 1, and starts one thread per request. That thread copies the HTTP response
 * into the request's destination and updates its status, total size and byte count as it goes.
 * openDownloadedFile later reads the file back from that same destination. Progress fields change
 * from the download thread while the app polls them, so tests have to wait for values rather than
 * read them once.
 */
package com.bridenex.gui.rss;

import android.app.DownloadManager;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager, which Robolectric only records: here each enqueued request is really
 * fetched over HTTP into its destination file, with status and byte counts kept as the platform
 * keeps them.
 */
@Implements(DownloadManager.class)
public class NetDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        if (id == 0) { // the platform's ids start at 1 (0 means "no download" to the app); Robolectric's count starts at 0
            // Drops the request recorded under id 0 and enqueues it again, so it gets id 1 and no
            // request is left under 0.
            remove(0);
            id = super.enqueue(request);
        }
        // The request's shadow holds the URI, destination and the status fields the app queries.
        ShadowRequest r = Shadow.extract(request);
        new Thread(() -> fetch(r), "download " + id).start();
        return id;
    }

    private static void fetch(ShadowRequest r) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            // Marked running before the response is awaited, so a stalled server leaves the
            // download visibly running.
            r.setStatus(DownloadManager.STATUS_RUNNING);
            // Any status outside 200-299 fails the download without creating the destination file.
            if (c.getResponseCode() / 100 != 2) {
                r.setStatus(DownloadManager.STATUS_FAILED);
                return;
            }
            // The content length is -1 when the server sends none, and that value is stored as the
            // total size.
            r.setTotalSize(c.getContentLengthLong());
            File out = new File(r.getDestination().getPath());
            try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(out)) {
                byte[] b = new byte[8192];
                // The byte count is raised after each chunk so queries see progress mid-download;
                // read returns -1 at end of stream, which stops the loop.
                for (int n; (n = in.read(b)) > 0; ) {
                    o.write(b, 0, n);
                    r.setBytesSoFar(r.getBytesSoFar() + n);
                }
            }
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            // Connection errors, such as a refused port, and failed writes all end as
            // STATUS_FAILED.
            r.setStatus(DownloadManager.STATUS_FAILED);
        }
    }

    @Implementation
    protected ParcelFileDescriptor openDownloadedFile(long id) throws FileNotFoundException {
        ShadowRequest r = Shadow.extract(getRequest(id));
        return ParcelFileDescriptor.open(new File(r.getDestination().getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
