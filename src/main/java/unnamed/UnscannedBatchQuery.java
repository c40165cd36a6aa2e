/*
 * Queries T_MEDIA for FILENAME and ID of rows with SCANNED = 0, passing BATCH_SIZE as text. The
 * rows are copied into the caller's CursorRowSet, and that same set is returned.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class UnscannedBatchQuery implements DatabaseTask {
	final TagScannerThread owner;
	final CursorRowSet rows;

	UnscannedBatchQuery( TagScannerThread owner, CursorRowSet buffer ) {
		this.owner = owner;
		rows = buffer;
	}

	@Override
	public Object useDatabase( SQLiteDatabase sqLiteDatabase ) {
		Cursor resultsCursor = DatabaseHelper.getInstance().query( 
			"T_MEDIA",
			TagScannerThread.PROJECTION, 
			TagScannerThread.UNSCANNED_SELECTION, 
			String.valueOf( TagScannerThread.BATCH_SIZE ) );
		
		// On a null cursor, the rows from the previous call stay in the set.
		if( resultsCursor != null ) {
			rows.rows.clear();
			if( resultsCursor.moveToFirst() ) {
				do {
					rows.addRow();
					rows.putString( "FILENAME", resultsCursor );
					rows.putLong( "ID", resultsCursor );
				} while( resultsCursor.moveToNext() && !owner.isInterrupted() );
			}
			resultsCursor.close();
		}
		return rows;
	}

}
