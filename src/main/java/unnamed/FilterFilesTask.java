/*
 * Callable that runs a ScannedFilesLoader through DatabaseHelper.runWithDatabase and returns what
 * that gives back.
 */
package unnamed;

import com.bridenex.tagger.TagScannerService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Replaces the files list with the library files whose tags are not scanned yet.
 */
public class FilterFilesTask implements Callable {
	final TagScannerService service;
	final ArrayList files;

	public FilterFilesTask(TagScannerService service, ArrayList files) {
		this.service = service;
		this.files = files;
	}

	@Override
	public Object call() {
		// The work runs on whatever thread calls call(), such as an executor. The files list is
		// passed on as the same reference.
		return DatabaseHelper.runWithDatabase(new ScannedFilesLoader(service, files));
	}
}
