/*
 * Writes each queued tag array from TagBatchQueue to the T_MEDIA row whose FILENAME equals the
 * array's last element, all in one transaction, then clears the queue. If the service reports the
 * scan complete after the loop, it broadcasts the completion intent and resets that flag.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridenex.tagger.TagScannerService;

import java.util.ArrayList;

/**
 * write batch
 */
final class TagBatchWriter implements DatabaseTask {
	@Override
	public Object useDatabase( SQLiteDatabase pDatabase ) {			
		pDatabase.beginTransaction();
		try {
			for( String[] fileTags : ( ArrayList<String[]> )TagBatchQueue.tagsScannedBuffer ) {
				// Arrays whose length differs from tagColumns are logged by their last element and
				// skipped.
				if( fileTags.length == TagScannerService.tagColumns.length ) {
					try {
						TagScannerService.getInstance().putTagValues( TagBatchQueue.values, fileTags );
						String filename = fileTags[ fileTags.length - 1 ];
						// FILENAME is removed from the values, so the update only matches on it
						// and never rewrites that column.
						TagBatchQueue.values.remove( "FILENAME" );
						DatabaseHelper.getInstance().update( 
								"T_MEDIA", 
								TagBatchQueue.values, 
								"FILENAME=?", 
								new String[] { filename } );
					} catch( ArrayIndexOutOfBoundsException e ) {				
						// An index error is reported for this file only, and the loop goes on with
						// the next array.
						ExceptionReporter.handleException( e );
					}
				} else {
					Log.w( "ASTROPLAYER", "can't process file: " + fileTags[ fileTags.length - 1 ] );
				}
			}
			
			pDatabase.setTransactionSuccessful();				
		
			if( TagScannerService.isScanComplete() ) {
		       	TagScannerService.getAppContext().sendBroadcast( new Intent( "com.bridenex.TAG_SCANNER_COMPLETED_INTENT" ) );
		       	TagScannerService.setScanComplete( false );
		    }			
		} catch( Exception e ) {
		   	ExceptionReporter.handleException(e);
		} finally {
		   	pDatabase.endTransaction();				
		}
		
		// The queue is cleared even when the transaction failed, so those entries are dropped, not
		// retried.
		TagBatchQueue.tagsScannedBuffer.clear();
		
		return null;
	}
}
