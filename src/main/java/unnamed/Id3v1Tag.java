/*
 * Reads the title, artist and album of an id3v1 tag from a 128-byte block. It can turn them into a
 * TagField map of single-frame lists, the same shape AbstractId3v2Tag keeps and accepts through
 * setPreviousFrames. Each field is a fixed 30-byte ISO-8859-1 string trimmed of surrounding
 * whitespace.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

/**
 * ID3v1 tag reading.  Very simple, doesn't handle v1.1's extra track
 * fields.
 */
public class Id3v1Tag {
    public static final int ID3V1_SIZE = 0x80; // 128 bytes
    
    /** ID tag header bytes */
    private final byte[] TAG_HEADER = {0x54, 0x41, 0x47}; // TAG
    /**
     * Width of each fixed text field: title, artist and album take 30 bytes each, right after the
     * header.
     */
    private final int FIELD_LENGTH = 30;
    private final int FIELD_COUNT = 4;
    
    private String title, artist, album;
    
    
    
    /**
     * Reads id3v1 tag from the given buffer.
     * 
     * @param buf buffer to read contents from, should contain a 128 byte tag
     * 
     * @return true if the tag header was found, false if it did not match
     */
    public boolean readTag(ByteBuffer buf) {
        byte[] header = new byte[TAG_HEADER.length];
        // The three header bytes are consumed even on a mismatch, so a false result still leaves
        // the buffer three bytes further on.
        buf.get(header);
        if (!Arrays.equals(header, TAG_HEADER)) {
            return false;
        }
        try {
            // Together with the header this reads 93 bytes, and the rest of the 128-byte block is
            // not read. If the charset is unsupported, the fields not yet read stay null but true
            // is still returned.
            title = StringUtils.readFixedString(buf, FIELD_LENGTH, TextEncoding.ISO8859_1).trim();
            artist = StringUtils.readFixedString(buf, FIELD_LENGTH, TextEncoding.ISO8859_1).trim();
            album = StringUtils.readFixedString(buf, FIELD_LENGTH, TextEncoding.ISO8859_1).trim();
        } catch (UnsupportedEncodingException uex) {
            ExceptionReporter.handleException(uex);
        }
        return true;
    }
    
    
    /**
     * Converts information to a TextFrameBody map, to allow for easy
     * conversion to other tags.
     * 
     * @return map of tag field ids to tag frames
     */
    public EnumMap toFrameMap() {
        EnumMap map = new EnumMap(TagField.class);
        List frames;
        
        // Only fields that were read or set are added. An empty string left by trim is still
        // non-null and is added.
        if (title != null) {
            frames = new ArrayList();
            // The frame name is the TagField name, such as TITLE, not an id3v2 frame id.
            frames.add(new TextFrameBody(TagField.TITLE.name(),
                    title, TextEncoding.ISO8859_1));
            map.put(TagField.TITLE, frames);
        }
        if (artist != null) {
            frames = new ArrayList();
            frames.add(new TextFrameBody(TagField.ARTIST.name(),
                    artist, TextEncoding.ISO8859_1));
            map.put(TagField.ARTIST, frames);
        }
        if (album != null) {
            frames = new ArrayList();
            frames.add(new TextFrameBody(TagField.ALBUM.name(),
                    album, TextEncoding.ISO8859_1));
            map.put(TagField.ALBUM, frames);
        }
        return map;
    }
    

    
    public String getTitle(){
        return title;
    }
    
    public void setTitle(String title){
        this.title = title;
    }
    
    public String getArtist(){
        return artist;
    }
    
    public void setArtist(String artist){
        this.artist = artist;
    }
    
    public String getAlbum(){
        return album;
    }
    
    public void setAlbum(String album){
        this.album = album;
    }
}
