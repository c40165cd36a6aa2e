/*
 * Holds one scan request and starts it: start() opens a MediaScannerConnection whose
 * MediaScanListener scans path and reports completion through the shared syncState array.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

class MediaScanner {
    final Context context;
    final String path;
    final Object[] syncState;
	MediaScannerConnection scannerConnection;

	MediaScanner(Context context, String path, Object[] syncState) {
		this.context = context;
		this.path = path;
		this.syncState = syncState;
	}

	public void start() {
		scannerConnection = new MediaScannerConnection(context, new MediaScanListener(this));
		scannerConnection.connect();
	}
}
