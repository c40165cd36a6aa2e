/*
 * Updates the T_MEDIA row of each queued Track, matched by ID, inside one transaction, then
 * empties the queue.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class TrackUpdateWriter implements DatabaseTask {
	@Override
	public Object useDatabase( SQLiteDatabase pDatabase ) {			
		pDatabase.beginTransaction();
		try {
			for( int i = 0; i < TrackUpdateBatch.pendingTracks.size(); i++ ) {
				Track player = ( Track )TrackUpdateBatch.pendingTracks.get( i );
				TagScannerThread.toContentValues( TrackUpdateBatch.valuesBuffer, player );
				// The long id is written straight into the clause; for example, id 42 gives "ID =
				// 42".
				String whereClause = "ID = " + String.valueOf( player.getId() );
				DatabaseHelper.getInstance().update( "T_MEDIA", TrackUpdateBatch.valuesBuffer, whereClause );					
			}			
			pDatabase.setTransactionSuccessful();							
		} catch( Exception e ) {
		   	ExceptionReporter.handleException(e);
		} finally {
		   	pDatabase.endTransaction();				
		}		
		// The queue is cleared even when the transaction failed, so those tracks are not written
		// again by this writer.
		TrackUpdateBatch.pendingTracks.clear();		
		return null;
	}
}
