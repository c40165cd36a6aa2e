/*
 * Holds the fields common to picture frames in every id3v2 version, which subclass readFrame
 * methods fill. Either the image bytes are kept in pictureData, or only dataOffset and dataLength
 * are kept so a caller can read the bytes from the file later. When the MIME type is the link
 * marker, the frame holds a URL instead of image data.
 */
package unnamed;

/**
 * Abstract superclass for id3v2 picture frame body classes.
 */
public abstract class AbstractPictureFrameBody extends TagFrame {
    /** mime type, using "-->" if the data contains only a URL */
    protected String mimeType;
    
    /** picture type */
    protected int pictureType;
    
    /** description of picture */
    protected String description;
    
    /** URL for linked image */
    protected String url;
    
    /** image bytes: only loaded when the load mode asks for them */
    protected byte[] pictureData;
    
    /** position of picture data start in the file */
    protected long dataOffset;
    
    /** length of image data in bytes */
    protected int dataLength;
    
    /**
     * MIME value that marks a frame whose remaining data is a URL. isLink and the subclass
     * readFrame methods compare against it.
     */
    protected final String LINK_MARKER = "-->";
    
    /**
     * Default until readFrame replaces it with the encoding given in the frame.
     */
    protected TextEncoding encoding = TextEncoding.ISO8859_1;
    
    protected AbstractPictureFrameBody() { }
    
    protected AbstractPictureFrameBody(String name) { 
        super(name);
    }
    
    
    
    /**
     * Sets the mime type for the data, and automatically appends 'image/'
     * to it if necessary.
     * 
     * @param mime the mime to set
     */
    protected void setMimeType(String mime) {
        // Examples: JPG becomes image/JPG, image/png stays as is, and the link marker is kept
        // unchanged so isLink still matches.
        if (!mime.startsWith("image/") && !mime.equals(LINK_MARKER)) {
            mimeType = "image/" + mime;
        } else {
            mimeType = mime;
        }
    }

    
    
    /* (non-Javadoc)
     * @see unnamed.TagFrame#isValid()
     */
    @Override
    public boolean isValid() {
        // Picture bodies report false here, unlike the text and lyrics bodies.
        return false;
    }

    /* (non-Javadoc)
     * @see unnamed.TagFrame#getText()
     */
    @Override
    public String getText() {
        return null;
    }

    /**
     * Returns image data for this frame.
     * 
     * @see unnamed.TagFrame#getRawBytes()
     */
    @Override
    public byte[] getRawBytes() {
        // Null unless readFrame loaded the image.
        return pictureData;
    }
    
    /**
     * Gets the offset of the data portion of the image, to load the data
     * if necessary.
     * 
     * @return offset of image data
     */
    public long getDataOffset() { return dataOffset; }
    
    /**
     * Gets the length in bytes of the image data.
     * 
     * @return length of data in bytes
     */
    public int getDataLength() { return dataLength; }
    
    @Override
    public TextEncoding getEncoding() {
        return encoding;
    }
    
    
    public String getMimeType() {
        return mimeType;
    }
    
    public int getPictureType() {
        return pictureType;
    }

    public String getDescription() {
        return description;
    }
    
    public boolean isLink() {
        // Compares with equals, so a link is recognised only when the MIME type is exactly the
        // marker.
        return mimeType.equals(LINK_MARKER);
    }
    
    public String getUrl() {
        return url;
    }

    /**
     * Whether the image bytes were loaded with the frame; if not, they are read from the file
     * through getDataOffset and getDataLength.
     */
    public boolean isDataLoaded() {
        return pictureData != null;
    }
}
