/*
 * Holds the state shared by all id3v2 tag versions: the header fields decoded by the ByteBuffer
 * constructor, and a map from TagField to the list of frames read for that field. Version
 * subclasses implement parseFrames, which walks the frame headers, checks each id with isValidId
 * and stores decoded bodies through addFrame. A caller may first hand over frames from an earlier
 * tag with setPreviousFrames. addFrame drops a field from that map as soon as this tag supplies
 * it, so mergePreviousFrames, called after parsing, only fills in fields this tag lacked.
 */
package unnamed;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles id3v2 tags.
 * <p>
 * This is a base class; different version variants should be implemented
 * in subclasses.
 */
public abstract class AbstractId3v2Tag {
    /**
     * Fixed header length in bytes: three identifier bytes, version, revision, flags and a
     * four-byte size.
     */
    public static final int HEADER_SIZE = 0x0a;
    
    /**
     * Bit masks tested against the header flags byte by the constructors here and in the
     * subclasses.
     */
    public static final int UNSYNC_FLAG = 0x80;
    public static final int EXTENDED_HEADER_FLAG = 0x40;
    public static final int FOOTER_FLAG = 0x10;
    
    /** the id3v2 id bytes */
    public static final byte[] ID3_IDENTIFIER = {0x49, 0x44, 0x33}; //ID3
    
    /** frames from previously parsed tags; a field is dropped from here
        once this tag provides a frame for it */
    protected EnumMap previousFrames;
    
    /** frames in this tag */
    private EnumMap frames = new EnumMap(TagField.class);
    
    /**
     * Accepts exactly three or four characters from A-Z, 0-9 and underscore, which covers both the
     * v2.2 and the four-letter frame ids. It is compiled once per instance and used by isValidId.
     */
    private Pattern idPattern;
        
    /** the major version byte */
    protected byte majorVersion;
        
    /** the revision byte */
    protected byte revision;
        
    /** the flags byte */
    protected byte flags;

    /** true if the unsynchronisation flag is set */
    protected boolean unsynchronized;

    /** the tag size read from the header */
    protected int tagSize;
    
    
    
    public AbstractId3v2Tag() {
        idPattern = Pattern.compile("[A-Z_0-9]{3}|[A-Z_0-9]{4}");
    }
    
    /**
     * Reads the id3v2 header from the given buffer, and leaves the
     * position at the start of the first tag frame.
     * 
     * @param buf buffer to read tag information from
     */
    public AbstractId3v2Tag(ByteBuffer buf) {
        this();
        // The buffer must be positioned just after the identifier bytes. Version, revision and
        // flags are read in that order, then the synchsafe size, which leaves the position after
        // the header.
        majorVersion = buf.get();
        revision = buf.get();
        flags = buf.get();
        unsynchronized = (flags & UNSYNC_FLAG) != 0;
        // The parseFrames implementations derive their loop bound from this value.
        tagSize = ByteUtils.readSynchsafeInt(buf);
    }
    
    
    public byte getMajorVersion() {
        return majorVersion;
    }
    
    public byte getRevision() {
        return revision;
    }
    
    public boolean isUnsynchronized() {
        return unsynchronized;
    }
    
    public int getTagSize() {
        return tagSize;
    }
    
    /**
     * Sets the map of previously parsed frames.
     * 
     * @param prevFrames the frame map to set
     */
    public void setPreviousFrames(EnumMap prevFrames) {
        // The map is kept by reference, not copied. addFrame removes entries from it and
        // mergePreviousFrames clears it, so the caller's map changes too.
        previousFrames = prevFrames;
    }
    
    /**
     * Adds a frame to the frame list for this tag.
     * 
     * @param id field id
     * @param frame TagFrame
     */
    protected void addFrame(TagField id, TagFrame frame) {
        List list;
        
        // A null list means this is the first frame of this field in this tag. Only then is the
        // field removed from previousFrames, so later duplicates just append to the list.
        list = (List) frames.get(id);
        if (list == null) {
            list = new ArrayList();
            
            // remove previously found frame of this type
            if (previousFrames != null && previousFrames.containsKey(id)) {
                previousFrames.remove(id);
            }
        }
        list.add(frame);
        frames.put(id, list);
    }
    
    
    /**
     * Merge previous frames into current frame list.
     */    
    public void mergePreviousFrames() {
        if (previousFrames != null) {
            // The fields still left in previousFrames are exactly those this tag never supplied,
            // so putAll adds them without replacing any of this tag's lists. For example, with
            // TITLE and ALBUM from an earlier tag and a TITLE frame here, only ALBUM is copied in.
            frames.putAll(previousFrames);
            previousFrames.clear();
        }
    }
    
    
    /**
     * Gets the frame of a particular type, or null if no frame of that
     * type exists in the tag.  If there is more than one frame of the
     * same type in this tag, the first one is returned.
     * 
     * @param id the field id to look for.
     * 
     * @return a tagframe of the requested type, or null if no frame was found.
     */
    public TagFrame getFrame(TagField id) {
        List list = (List) frames.get(id);
        if (list != null && list.size() > 0) {
            return (TagFrame) list.get(0);
        }
        return null;
    }

    
    /**
     * Returns a list of all frames of the indicated type.
     * 
     * @param id the field id to look for
     * 
     * @return list of frames of type id
     */
    public List getFrames(TagField id) {
        // Returns the live list, or null rather than an empty list when the field has no frames.
        return (List) frames.get(id);
    }
    
    
    /**
     * Reads in frames from the given file, up to the number of tag
     * bytes expected.  Frames which are not recognized or result in
     * an error upon extraction are ignored.
     * 
     * @param file file channel to read from, position should be set to
     *   the beginning of the frames
     * @param loadMode if set to LOAD_ALL, all frame data will be loaded
     *   into memory immediately; if set to LOAD_HEAVY_DATA_IF_UNSYN,
     *   (when the unsynchronized flag is set) only essential data
     *   for frames containing 'heavy' data (artwork) will be loaded
     */
    public abstract void parseFrames(RandomAccessFile file, LoadMode loadMode);
    
    
    
    protected boolean isValidId(String id) {
        // For example, TIT2 and TT2 match, while tit2 or an id made of zero padding bytes does
        // not, which is what lets parseFrames stop at padding.
        return idPattern.matcher(id).matches();
    }
    
    protected boolean isValidId(StringBuffer id) {
        // Overload used by parseFrames with its reused id buffer, so no String is built for an id
        // that gets rejected.
        return idPattern.matcher(id).matches();
    }
    
}
