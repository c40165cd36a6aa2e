/*
 * Background thread that reads tags for T_MEDIA rows with SCANNED = 0. Each round fetches a batch
 * of such rows and matches each path against the media store through MediaStoreLookup. Unless the
 * path looks deleted, it also reads ID3 tags from the file. Each Track is queued in
 * TrackUpdateBatch and passed to the listener. The batch is then flushed, which marks the rows
 * scanned. Looping stops on interrupt, on an empty fetch, or when a path is unreachable while
 * external storage is unmounted.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.bridenex.components.options.Options;

import java.io.File;
import java.io.IOException;

public class TagScannerThread extends Thread {
	/**
	 * The number of rows per round, given to CursorRowSet and as text to the unscanned-rows query.
	 */
	public static final int BATCH_SIZE = 32;
	
	private ParsingListener listener;
	ContentResolver contentResolver;

	static final String UNSCANNED_SELECTION = "SCANNED = 0";
	static final String[] PROJECTION = new String[] { "ID", "FILENAME" };

	static boolean scanning = false;
	
	public TagScannerThread(Context androidContext, ParsingListener listener) {
		this.listener = listener;
		contentResolver = androidContext.getContentResolver();
		setName("TaggerThread");
		OptionsStore.ensureLoaded();
	}
	
	@Override
	public void run() {	
		Stopwatch timer = new Stopwatch( "tagger Thread", true );

		CursorRowSet lookupTable = new CursorRowSet( new String[] { "FILENAME", "ID" }, BATCH_SIZE );
		MediaStoreLookup mediaStoreLookup = new MediaStoreLookup( this );
				
		do {
			// The same row set is refilled each round. The return value is not needed because the
			// buffer itself is read.
			fetchUnscannedBatch( lookupTable );
			
			String[] filenames = collectFileNames( lookupTable );
			mediaStoreLookup.setPaths( filenames);					
			for( int i = 0; i < lookupTable.rows.size() && !isInterrupted(); i++ ) {
				String fileName = filenames[ i ];
				long id = 0;
				RowValues lookupRow = ( RowValues )lookupTable.rows.get( i );
				if( lookupRow != null )
					id = ( ( Long )lookupTable.getValue( "ID", lookupRow ) ).longValue();

				boolean storageAvailable = StorageUtils.isAccessiblePath( fileName ); 
				boolean storageUnmounted = !StorageUtils.isExternalStorageMounted();
				// An unreachable path while storage is unmounted ends the thread at once. That
				// skips both flushes, so tracks already queued in this batch stay in
				// TrackUpdateBatch.
				if( !storageAvailable && storageUnmounted ) {					
					this.interrupt();
					return;
				}				
				// An unreachable path while storage is mounted counts as deleted. Tag reading is
				// skipped, but the track is still queued, so its row gets marked scanned.
				boolean skip = !storageAvailable && !storageUnmounted;
				// The names "_._", "*.*" and "." are skipped without a log line.
				if( skip && !fileName.equals( "_._" ) && !fileName.equals( "*.*" ) && !fileName.equals( "." ) )
					Log.v( "ASTROPLAYER", "tag scanning of\"" + fileName + "\" was skipped - looks like file is deleted" );
				
				// A media store hit supplies the duration and, in system charset mode, the text
				// fields. Otherwise a bare Track for the path is used.
				Track player = mediaStoreLookup.findTrack( fileName );
				if( player == null )
					player = new Track( fileName );
				player.setId( id );
				
				if( !skip ) {
					try {
						readTags( player );
					} catch( IOException e1 ) {			
						ExceptionReporter.handleException( e1 );
					}
				}
				
				TrackUpdateBatch.queueTrack( player );
				if( listener != null )
					listener.onParsingCompleted(player);						
			}			
			// The cache is cleared per batch so that the next batch's findTrack triggers a fresh
			// media store load.
			mediaStoreLookup.tracksByPath.clear();
			
			// Writing sets SCANNED to 1 for each row, so the next fetch moves on to other rows.
			TrackUpdateBatch.flushTracks();			
		} while( !this.isInterrupted() && lookupTable.rows.size() != 0 );		
		
		// With nothing queued, this flush runs an empty transaction.
		TrackUpdateBatch.flushTracks();
		timer.logFinished();
	}

	private String[] collectFileNames( CursorRowSet lookupTable ) {
		String[] filenames = new String[ lookupTable.rows.size() ];
		for( int i = 0; i < lookupTable.rows.size() && !this.isInterrupted(); i++ )
			filenames[ i ] = ( String )lookupTable.getValue( "FILENAME", ( RowValues )lookupTable.rows.get( i ) );
		return filenames;
	}

	private CursorRowSet fetchUnscannedBatch( CursorRowSet rowBuffer ) {
		return ( CursorRowSet )DatabaseHelper.runWithDatabase( new UnscannedBatchQuery( this, rowBuffer ) );
	}
	
	/**
	 * read tags from file
	 */
	public static Track readTags( Track player ) throws IOException {	
		AbstractId3v2Tag tagSet; 
		String path = player.getPath();
		
		// Content URIs are not read as files and get an empty lyrics value.
		if( path.startsWith( "content://" ) ) { 
            tagSet = null; 
        } else { 
			Id3FileReader reader = new Id3FileReader( new File( path ), LoadMode.LOAD_WITHOUT_HEAVY_DATA );
			tagSet = reader.getTag();
        }
        
        // When there is no tag, including for content URIs, only lyrics is set, to ""; the other
        // fields keep what the media store gave.
        if( tagSet != null ) {
        	TagFrame lyricsFrame = tagSet.getFrame( TagField.LYRICS );
        	// With the system charset option off, lyrics, artist, album, title and track number
        	// all come from the tag through decodeText. With it on, only lyrics is taken from the
        	// tag, undecoded, or "" when there is no lyrics frame.
        	if( !Options.useSystemCharsetEncoding ) {
		       	// setLyrics receives the lyrics frame; toContentValues stores
		       	// it under LYRICS.
		       	player.setLyrics( decodeText(lyricsFrame) );
		       	player.setArtist( decodeText( tagSet.getFrame( TagField.ARTIST ) ) );
		       	player.setAlbum( decodeText( tagSet.getFrame( TagField.ALBUM ) ) );		       	
		       	player.setTitle( decodeText( tagSet.getFrame( TagField.TITLE ) ) );
		       	
		       	player.setTrackNumberText( decodeText( tagSet.getFrame( TagField.TRACK ) ) );		       	
		    } else {
		    	if( lyricsFrame != null )
		    		player.setLyrics( lyricsFrame.getText() );
		    	else
		    		player.setLyrics( "" );
		    }        		        	
       	} else {
       		player.setLyrics( "" );
       	}        			  
		
		return player;
	}

	private static String decodeText(TagFrame frame) {
		String lyricsString;
		// A missing frame yields "". ISO-8859-1 text is passed through MediaUtils2.decodeCharset,
		// and other encodings are used as read.
		if( frame == null ) {
			lyricsString = "";
		} else { 
			lyricsString = frame.getText();
			if( frame.getEncoding() == TextEncoding.ISO8859_1 )
				lyricsString = MediaUtils2.decodeCharset( lyricsString );
		}
		return lyricsString;
	}

	/**
	 * Clears the shared values and refills them. Duration is added only if non-zero, each text
	 * column only if non-null, and SCANNED is always 1. The title comes from
	 * getDisplayTitle(null).
	 */
	public static void toContentValues(ContentValues values, Track player) {
		values.clear();
		
		if( player.getDuration() != 0 )
			values.put( "DURATION", new Long( player.getDuration() ) );

		if( player.getArtist() != null )
			values.put( "ARTIST", player.getArtist() );

		if( player.getAlbum() != null )
			values.put( "ALBUM", player.getAlbum() );
		
		if( player.getDisplayTitle( null ) != null )
			values.put( "TITLE", player.getDisplayTitle( null ) );
		
		if( player.getLyrics() != null )
			values.put( "LYRICS", player.getLyrics() );
		
		if( player.getTrackNumberText() != null ) 
			values.put( "TRACK_NUMBER", player.getTrackNumberText() );
		
		values.put( "SCANNED", 1 );		
	}
}
