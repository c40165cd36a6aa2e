/*
 * Callbacks for one MediaScanner: once connected, it asks the connection to scan the scanner's
 * path, and when that same path finishes it disconnects, sets the flag in syncState[0] and wakes
 * the threads waiting on syncState[1].
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaScanner scanner;

    MediaScanListener(MediaScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scannerConnection.scanFile(scanner.path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(scanner.path)) {
            scanner.scannerConnection.disconnect();
            scanner.syncState[0] = true;
            synchronized (scanner.syncState[1]) {
                scanner.syncState[1].notifyAll();
            }
        }
    }
}
