/*
 * Fills the caller's list with the first column of every T_MEDIA row where SCANNED = 0 and returns
 * that same list.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridenex.tagger.TagScannerService;

import java.util.ArrayList;

public class ScannedFilesLoader implements DatabaseTask {
	final TagScannerService service;
	final ArrayList scannedFiles;
	
	public ScannedFilesLoader( TagScannerService tagScannerService, ArrayList pScannedFiles ) {
		service = tagScannerService;
		scannedFiles = pScannedFiles;
	}

	@Override
	public Object useDatabase( SQLiteDatabase pDatabase ) {
		Cursor cursor = DatabaseHelper.getInstance().query( 
			"T_MEDIA",
			TagScannerService.filenameColumn,
			"SCANNED = 0", null );
	
		// With a null cursor the list is left untouched. Otherwise the list is cleared first, so
		// it ends up empty when no rows match.
		if( cursor != null ) {
			scannedFiles.clear();
			if( cursor.moveToFirst() ) {
				do {
					scannedFiles.add( cursor.getString( 0 ) );
				} while( cursor.moveToNext() );
			}
			cursor.close();
		}
		return scannedFiles;
	}

}
