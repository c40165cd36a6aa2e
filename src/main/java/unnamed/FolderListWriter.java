/*
 * Replaces the contents of T_FILEBROWSER with one FOLDER_NAME row per entry in
 * TagScannerService.getFolderIds, all inside one transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bridenex.tagger.TagScannerService;

import java.util.HashSet;

public class FolderListWriter implements DatabaseTask {
	final TagScannerService service;

	public FolderListWriter( TagScannerService service ) {
	   	this.service = service;
   	}

	@Override
	public Object useDatabase( SQLiteDatabase database ) {
		// The delete and the inserts share this transaction. If any of them throws, the exception
		// is reported rather than rethrown, and the old folder list stays in place.
		database.beginTransaction();		
		try {
			database.delete( "T_FILEBROWSER", null, null );
			
			for( String dirName : ( HashSet<String> )TagScannerService.getFolderIds() ) {
				ContentValues val = new ContentValues();
				val.put( "FOLDER_NAME", dirName );
				database.insert( "T_FILEBROWSER", null, val);
			}
			
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			ExceptionReporter.handleException(e);
		} finally {
			database.endTransaction();		
		}
		// The task gives its caller no result.
		return null;
	}

}
