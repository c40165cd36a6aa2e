/*
 * Runs one scan pass on the service. It first prepares a full rescan when rescanAll is set, and
 * posts a further scan task if any folder ids exist. It then scans files, broadcasts completion if
 * the service flagged it, resets that flag, and finally stops the service.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.tagger.TagScannerService;

/**
 * Runs one tag scan pass for the tag scanner service
 */
public class TagScanTask implements Runnable {
	final TagScannerService service;
	final boolean rescanAll;
	
	public TagScanTask(TagScannerService service, boolean rescanAlbum) {
	   	this.service = service;
	   	// The constructor's rescanAlbum argument is stored as rescanAll.
	   	this.rescanAll = rescanAlbum;
   	}
	
	@Override
	public void run() {
		if( rescanAll )
			TagScannerService.runPrepareScan(service);						
		
		if( TagScannerService.getFolderIds().size() > 0 )
			service.postScanTask();
		
		TagScannerService.runScanFiles(service);
   	
       	if( TagScannerService.isScanComplete() ) {
       		service.sendBroadcast( new Intent( "com.bridenex.TAG_SCANNER_COMPLETED_INTENT" ) );
	       	TagScannerService.setScanComplete( false );
       	}
		
		TagScannerService.stopService( service );
   	}
}
