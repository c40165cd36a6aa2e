package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenex.tagger.TagScannerService;

/**
 * Collects file lists sent to the tag scanner service as deferred files
 */
public class FilesFoundReceiver extends BroadcastReceiver {
	final TagScannerService service;

	public FilesFoundReceiver(TagScannerService service) {
		this.service = service;		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Appends to the shared deferred list, so duplicates across broadcasts are kept; a missing
		// "FILES" extra is not checked.
		TagScannerService.getDeferredFiles().addAll( intent.getStringArrayListExtra( "FILES" ) );
		TagScannerService.setDeferredPending( true );
	}
}
