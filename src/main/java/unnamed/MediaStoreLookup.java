/*
 * Looks up title, album, artist, path and duration in the Android media store for a batch of file
 * paths and caches the results as Track objects keyed by path. setPaths supplies the batch, and
 * findTrack loads it on demand when the cache is empty. The owning thread clears tracksByPath
 * between batches. Queries run against external audio first, then internal audio, then external
 * video; each later query runs only while fewer tracks than paths have been found.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.MediaStore;

import com.bridenex.components.options.Options;

import java.util.HashMap;
import java.util.Map;

class MediaStoreLookup {
	
	final TagScannerThread owner;
	/**
	 * Maps path to Track and is filled by readCursor. A later query that returns the same path
	 * replaces the earlier entry.
	 */
	Map tracksByPath;
	
	/**
	 * Column indexes are looked up again for each non-empty cursor in readCursor, then read by
	 * readTrack.
	 */
	private int titleColumn, albumColumn, artistColumn, pathColumn, durationColumn;
	private String[] paths;
	
	MediaStoreLookup( TagScannerThread owner ) {
		this.owner = owner;	
	    tracksByPath = new HashMap();
	}

	public void loadFromMediaStore() {
		// With no paths there is nothing to match, and no empty "in ( )" clause gets built.
		if( paths == null || paths.length == 0 )
		   	return;
		
		StringBuilder selectionBuilder = new StringBuilder( MediaStore.MediaColumns.DATA );
		selectionBuilder.append( " " ).append( "in" ).append( " ( " );
		
		// paths are bound as arguments, not written into the selection
		String[] selectionArgs = new String[ paths.length ];
		if( paths != null ) {
			for( int i = 0; i < paths.length; i++ ) {
			   	selectionBuilder.append( " ?," );
			   	selectionArgs[ i ] = String.valueOf( paths[ i ] );
			}
		}
		
		// Drops the trailing comma left by the loop. For two paths the selection becomes "_data in
		// (  ?, ?)".
		selectionBuilder.deleteCharAt( selectionBuilder.length() - 1 );
		selectionBuilder.append( ')' );
		
		String selection = selectionBuilder.toString();		
		
		String[] projection = { MediaStore.Audio.AudioColumns.TITLE, 
								MediaStore.Audio.AudioColumns.ALBUM, 
								MediaStore.Audio.AudioColumns.ARTIST, 
								MediaStore.Audio.AudioColumns.DATA,
								MediaStore.Audio.AudioColumns.DURATION }; 
		
		Cursor cursor = owner.contentResolver.query( 
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null );
		
		readCursor( cursor );
		
		if( cursor != null ) {
			cursor.close();
		}
		
		try {
			// The check compares the number of paths with every cached entry. It therefore relies
			// on the cache holding only this batch's tracks.
			if( paths != null && paths.length > tracksByPath.size() ) {
				cursor = owner.contentResolver.query( 
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, selectionArgs, null );			
				readCursor( cursor );
				if( cursor != null ) {
					cursor.close();
				}
			}			
		} catch( android.database.sqlite.SQLiteException e ) {
			// The exception is reported either way. It is swallowed only when its message names
			// the audio_playlists_map._id column; any other SQLiteException is rethrown.
			ExceptionReporter.handleException(e);
			if( e.getMessage().indexOf( "no such column: audio_playlists_map._id" ) == -1 )
				throw e;			
		}
				
		if( paths != null && paths.length > tracksByPath.size() ) {
			// A null projection returns all columns. readCursor resolves the columns it needs by
			// name for this cursor.
			cursor = owner.contentResolver.query( 
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null );
			readCursor( cursor );
			if( cursor != null ) {
				cursor.close();
			}
		}		
	}

	private void readCursor( Cursor cursor ) {
		// A null or empty cursor adds nothing and leaves the previous column indexes as they were.
		if( cursor != null && cursor.moveToFirst() ) {			
			titleColumn = cursor.getColumnIndex( MediaStore.Audio.AudioColumns.TITLE );
			albumColumn = cursor.getColumnIndex( MediaStore.Audio.AudioColumns.ALBUM );
			artistColumn = cursor.getColumnIndex( MediaStore.Audio.AudioColumns.ARTIST );
			pathColumn = cursor.getColumnIndex( MediaStore.Audio.AudioColumns.DATA );
			durationColumn = cursor.getColumnIndex( MediaStore.Audio.AudioColumns.DURATION );
			
			do {								
				Track pPlayer = readTrack(cursor);				
				tracksByPath.put( pPlayer.path, pPlayer );					
			} while( cursor.moveToNext() );			
		}
	}
	
	private Track readTrack( Cursor cursor ) {		
		Track player = new Track( cursor.getString( pathColumn ) );
		
		// The media store gives milliseconds, which are cut to whole seconds here. For example,
		// 215480 becomes 215.
		player.setDuration( cursor.getLong( durationColumn ) / 1000 );
		
		// Text fields come from the media store only in system charset mode. Otherwise just path
		// and duration are set here, and readTags fills the text from the file's tag.
		if( Options.useSystemCharsetEncoding ) {		
			player.setArtist( cursor.getString( artistColumn ) );
			player.setAlbum( cursor.getString( albumColumn ) );		       	
			player.setTitle( cursor.getString( titleColumn ) );		       								
		} 		
		return player;
	}

	/**
	 * Looks up the track for a path, loading the media store data first if nothing is cached
	 */
	Track findTrack( String fileName ) {
		// If a batch matches nothing, the map stays empty. Every findTrack call in that batch then
		// runs the queries again.
		if( tracksByPath.isEmpty() )
			loadFromMediaStore();
		return ( Track )tracksByPath.get( fileName );
	}
		
	/**
	 * The array is stored as given and is used by the next load.
	 */
	public void setPaths( String[] filenames ) {
		this.paths = filenames;
	}

}
