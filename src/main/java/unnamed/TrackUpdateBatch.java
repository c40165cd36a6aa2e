/*
 * Holds Tracks waiting for a database write plus one ContentValues reused for every row.
 * flushTracks runs TrackUpdateWriter, which writes the queued Tracks and empties the queue.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;

class TrackUpdateBatch {
	static ContentValues valuesBuffer = new ContentValues();
	static ArrayList pendingTracks = new ArrayList( 1 );
		
	private TrackUpdateBatch() {		
	}	
	
	static void queueTrack( Track track ) {
		pendingTracks.add( track );
	}
	
	static void flushTracks() {		
		DatabaseHelper.runWithDatabase( new TrackUpdateWriter() );
	}
		
}
