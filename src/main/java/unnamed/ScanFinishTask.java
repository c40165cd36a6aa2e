/*
 * Runnable that passes a FolderListWriter for the given scanner service to
 * DatabaseHelper.runWithDatabase, so the write runs with the database.
 */
package unnamed;

import com.bridenex.tagger.TagScannerService;

/**
 * Stores the folders holding media that the scan found (T_FILEBROWSER).
 */
public class ScanFinishTask implements Runnable {
	final TagScannerService service;

	public ScanFinishTask(TagScannerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		DatabaseHelper.runWithDatabase(new FolderListWriter(service));
	}
}
