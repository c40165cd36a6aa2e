package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.io.File;
import java.util.HashSet;

public class Track implements Comparable {

	private String title;
	
	private int bitrate;
	private long duration;
	/**
	 * Cache for getDurationText; null or empty means it is recomputed.
	 */
	private String durationText;
	
	// Path to file or content:// uri
	public String path;
	
	private String comment;
	private String album;
	private String artist;
	private String lyrics;
	private String trackNumberText;
	private String displayName;
	
	/**
	 * Cache filled by getFolderLabel.
	 */
	private String folderLabel;
	
	/**
	 * Cache filled by getParentFolder.
	 */
	private String parentFolder;
	
	private int rating;
	
	/**
	 * Null means unset, which getTrackNumber reports as -1.
	 */
	private Integer trackNumber = null;
	
	/**
	 * May be null; getTags and getTagSet treat null as no tags.
	 */
	public String[] tags;

	private boolean selected;
	/**
	 * Track id. 0 or -1 means undefined.
	 */
	long id;
	
	
	public Track(String path) {
		this.path = path;
	}
	
	public int getBitrate(){
		return bitrate;
	}
	
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public String getAlbum() {
		return album;
	}
	
	public String getLyrics() {
		return lyrics;
	}
	
	public String getTrackNumberText() {
		return trackNumberText;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	/**
	 * Any nonzero value counts as selected, for example 1 or -1.
	 */
	public void setSelectedFlag(int i){
		this.selected = (i != 0);
	}
	
	public String getPath() {
		return path;
	}

	/**
	 * "PODCAST" for a file in the podcast download folder, else "MUSIC".
	 */
	public String getType() {
		// The trailing "/" keeps a sibling folder that only shares the prefix from matching:
		// folder "/p" does not match "/p2/a.mp3".
		return path != null && path.startsWith(Options.podcastDownloadFolder + "/") ? "PODCAST" : "MUSIC";
	}
	
	public String getDisplayTitle(Context context) {
		// The tag title is used only when an artist is also present; otherwise the file or content
		// display name stands in.
		if (!StringUtils.isEmpty(this.title) && !StringUtils.isEmpty(this.artist)) {
			return title;
		} else {
			return resolveDisplayName(context);
		}
	}

	public String getTitle() {
		return title;
	}
	
	public long getId() {
		return id;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public String getDurationText() {
		// Zero means unknown and is shown as "-:--". That text then stays cached, since it is not
		// empty, until setDuration resets it.
		if(this.duration == 0) {
			durationText = "-:--";
		}
		
		if(StringUtils.isEmpty(durationText)) {
			durationText = TimeFormatter.formatSeconds(duration);
		}
		
		return durationText;
	}
	
	public int compareWith(Track theOther) {
		// Equal ids count as equal only when the id is defined (neither 0 nor -1), as in equals.
		// Otherwise ordering is by path.
		if(this.id != 0 && this.id != -1 && new Long(this.id).compareTo(theOther.id) == 0) {
			return 0;
		}
		return this.getPath().compareTo(theOther.getPath());
	}
	
	public int compareTo(Object theOther){
		// The cast throws ClassCastException for anything that is not a Track.
		return compareWith((Track)theOther);
	}
	
	public String getFormattedName() {
		String patternResult = "";    	    

  	    // The pattern is used only when it is set and at least one of artist, album and title has
  	    // a value; a track number alone is not enough.
  	    if(!StringUtils.isEmpty(Options.pattern) && (
	    	    !StringUtils.isEmpty(this.getArtist()) ||
	    	    !StringUtils.isEmpty(this.getAlbum()) ||
	    	    !StringUtils.isEmpty(this.getTitle()))
	    		) {
			
			// Example with pattern "%artist% - %title%" and no artist: the cut removes "%artist%"
			// and the text up to the next "%", leaving "%title%".
			String cutString = Options.pattern;			
			cutString = removeOptionalSection(cutString, "%artist%", this.getArtist());
			cutString = removeOptionalSection(cutString, "%album%", this.getAlbum());			
			cutString = removeOptionalSection(cutString, "%title%", this.getTitle());
			cutString = removeOptionalSection(cutString, "%tracknumber%", this.getTrackNumberText());
			
			// If every section was cut away, the full file name with its extension is used.
			if (StringUtils.isBlank(cutString)) {
				patternResult = getFileName();
			} else { 			
				StringBuffer patternResultBuffer = new StringBuffer(cutString);
				
				// Literal text after the last placeholder is dropped, so "%title% (x)" becomes
				// "%title%".
				int lastPercent = patternResultBuffer.lastIndexOf("%");
				if(lastPercent < patternResultBuffer.length() - 1) {
					patternResultBuffer = patternResultBuffer.delete(lastPercent + 1, patternResultBuffer.length());
				}
			
				// Each call replaces only the first occurrence of its placeholder.
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%artist%", this.getArtist());
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%album%", this.getAlbum());
				// Uses the display title, so a title with no artist is replaced by the file name
				// here.
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%title%", this.getDisplayTitle(null));
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%filename%", stripExtension(this.getFileName()));
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%filenameAndExt%", this.getFileName());
				patternResultBuffer = replacePlaceholder(patternResultBuffer, "%tracknumber%", this.getTrackNumberText());
							
				patternResult = patternResultBuffer.toString();
			}	

		} else if (Options.pattern.indexOf("%filenameAndExt%") != -1) {
  	    	//if user has choose to use filenameAndExt as name
  	    	//then we return filename with extension
  	    	//otherwise we remove the extension, if any
  	    	patternResult = this.getFileName();
  	    } else {
  	    	// With no usable pattern, the name is the file name without its last extension.
  	    	patternResult = stripExtension(this.getFileName());
  	    }

		
		return patternResult;
	}
	
	private StringBuffer replacePlaceholder(StringBuffer string, String placeholder, String replacement) {
		if (!StringUtils.isEmpty(string)) {
			final int placeholderIndex   = string.indexOf(placeholder);
			final int placeholderEndIndex= placeholder.length() + placeholderIndex;
			final int stringEnd = string.length();
			if (placeholderIndex != -1 && placeholderEndIndex <= stringEnd) {
				string = string.replace(placeholderIndex, placeholderEndIndex, replacement);
			}
		}
		return string;
	}
	
	private String stripExtension(String filename) {
		if (filename != null) {
			final int idx = filename.lastIndexOf('.');
			// Requiring idx > 0 leaves a name that begins with its only dot, such as ".mp3",
			// whole; "a.b.mp3" becomes "a.b".
			if (idx > 0) {
				filename = filename.substring(0, idx);
			}
		}
		return filename;
	}
	
	private String removeOptionalSection(String cutString, String placeholder, String value) {
		// Only an empty value causes a cut. The cut runs from the placeholder to the next "%"
		// after it and takes any literal text between them along.
		if  (StringUtils.isEmpty(value)) {
			int startIndex = cutString.indexOf(placeholder);
			
			if (startIndex != -1) {
				final int endIndex   = cutString.indexOf("%", startIndex + placeholder.length());
				if (endIndex == -1) { //Happens if optional section is last one in pattern.
					cutString = cutString.substring(0, startIndex);
				} else {
					cutString = cutString.substring(0, startIndex) + cutString.substring(endIndex);
				}
			}	
		}
		return cutString;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets duration and resets its cached text.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
		this.durationText = null;
	}

	/**
	 * Gets file name (last path segment).
	 */
	public String getFileName() {
		// No context is passed, so a content URI is not queried; unless a name is already cached,
		// the last segment of the URI string is returned.
		return resolveDisplayName(null);
	}

	private String resolveDisplayName(Context context) {
		// Cached after the first success, so later calls with or without a context get the same
		// value.
		if(displayName == null) {
			if (path.startsWith("content://")) {
				queryDisplayName(context);
			} else {
				// File.getName never gives null, so the fallback below is reached only for content
				// URIs whose query found no name.
				displayName = new File(path).getName();
			}
			if (displayName == null) {
				// Needs a non-null context. Without one, the last path segment is returned uncached.
				if (context == null) {
					return new File(path).getName();
				}
				displayName = context.getString(R.string.CANNOT_OPEN_FILE);
			}

		}
		return displayName;
	}

	public String getFolderLabel() {
		if (this.folderLabel == null) {
			// Computed once from the parent folder and then cached.
			this.folderLabel = CoverArtLoader.getLastFolderName(getParentFolder());
		}
		return folderLabel;
	}

	public String getParentFolder() {
		if (parentFolder == null) {
			final File fullpath = new File(path);
			// getParent gives null for a path without a parent segment. That null is not cached,
			// so it is recomputed on each call.
			parentFolder = fullpath.getParent();
		}
		return parentFolder;
	}

	private void queryDisplayName(Context context) {
		// Leaves displayName null on a null context, a missing resolver, a failed or empty query,
		// or a missing column, so the caller can fall back. The SecurityException handler can use
		// context because everything in the try runs only after the null check.
		try{
			if(context != null){
				ContentResolver contentResolver = context.getContentResolver();
				if(contentResolver != null){
					Cursor cursor = null;
					try {
						cursor = contentResolver.query(Uri.parse(path), null, null, null, null);
					} catch (Exception e) {
						//Query may throw; report it and go on.
						ExceptionReporter.handleException(e);
					}

					if(cursor != null && cursor.getCount() > 0) {
						// Only the first row's display name is used.
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(MediaColumns.DISPLAY_NAME);
						if(columnIndex >= 0) { //column may be missing
							if(cursor.getColumnCount() > 0) {
								displayName = cursor.getString(columnIndex);
							}
						}
					}
					if(cursor != null) {
						// Closed once the name, if any, has been read.
						cursor.close();
					}
				}
			}
		}catch (SecurityException e){
			//Sometimes the file can not be opened, and this throws exception.
			displayName = context.getString(R.string.CANNOT_OPEN_FILE);
		}
	}
	
	/**
	 * Two tracks are equal if they share an id other than 0 and -1, or if their paths match;
	 * tracks with distinct ids but the same path are still equal.
	 */
	public boolean equals(Object theOther) {
		if (theOther instanceof Track) {
			if ((Long.valueOf(id).equals(((Track) theOther).id) && id != 0 && id != -1)
				|| getPath().equals(((Track) theOther).getPath())) {
				return true;
			}
		}
		
		return false;
	}

	public void setId(long id){
		this.id = id;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setLyrics(String lyrics){
		this.lyrics = lyrics;
	}

	public void setTrackNumberText(String text){
		this.trackNumberText = text;
	}
	
	public boolean isSelected(){
		return selected;
	}

	public String getArtist() {
		return artist;
	}
	
	public void setTrackNumber(Integer number){
		this.trackNumber = number;
	}
	
	public int getTrackNumber() {
		// Gives -1 when no number was set.
		return trackNumber == null ? -1 : trackNumber.intValue();
	}

	public void setRating(int num){
		this.rating = num;
	}
	
	public int getRating(){
		return this.rating;
	}
	
	public String[] getTags() {
		if(tags == null) {
			// Returns a fresh empty array rather than null, so callers can iterate without a
			// check.
			return new String[0];
		}
		
		return tags;
	}
	
	public void setTags(String[] tagsList) {
		tags = tagsList;
	}
	
	/**
	 * Converts array with tags to hash set
	 */
	public HashSet getTagSet() {
		// Blank entries are skipped, and repeated tags collapse into one element.
		HashSet returnSet = new HashSet();
		
		if(tags != null)
			for(int c = 0; c < tags.length; c++)
				if(StringUtils.isBlank(tags[c]) == false)
					returnSet.add(tags[c]);
		
		return returnSet;
	}
	
	/**
	 * Parses the leading digits of the given string. If the string does not start with a
	 * digit, 0 will be returned.
	 *
	 * For example: "2" will be int 2, "2SOME_STRING" will be the same, "2.2" will convert only
	 * 2 digit, and "My dog has 2 eggs" will produce 0 value.
	 */
	public static int parseLeadingInt(String str){
		int ret = 0;
		StringBuilder temp = new StringBuilder();
		
		char curC;
		for(int i = 0; i < str.length(); i++){
			curC = str.charAt(i);
			if(Character.isDigit(curC))
				temp.append(curC);
			else
				break;
		}
		
		// A digit run too long for an int, such as "99999999999", makes Integer.parseInt throw
		// NumberFormatException.
		if(temp.length() > 0) {
			ret = Integer.parseInt(temp.toString());
		}
		
		return ret;
	}
	
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment1){
		this.comment = comment1;
	}
      
}
