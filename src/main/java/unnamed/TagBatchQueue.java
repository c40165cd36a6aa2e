/*
 * Holds queued tag string arrays and one ContentValues that TagBatchWriter reuses for every row.
 * flushBatch hands the writer to DatabaseHelper, and the writer empties the queue.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;

public class TagBatchQueue {
	static ContentValues values = new ContentValues();
	static ArrayList tagsScannedBuffer = new ArrayList( 1 );
	
	private TagBatchQueue() {		
	}	
	
	public static int pendingCount() {
		return tagsScannedBuffer.size();
	}
	
	public static void enqueue( String[] tags ) {
		tagsScannedBuffer.add( tags );
	}
	
	public static void flushBatch() {		
		DatabaseHelper.runWithDatabase( new TagBatchWriter() );
	}
		
}
