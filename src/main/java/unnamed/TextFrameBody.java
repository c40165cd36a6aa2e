/*
 * Holds one text value and its encoding for a text frame. The body is either decoded from a frame
 * buffer or built directly, as Id3v1Tag.toFrameMap does with the three-argument constructor. Only
 * the first terminated string after the encoding byte is read.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Base class ID3v2 text frames.
 */
public class TextFrameBody extends TagFrame {
    private TextEncoding encoding;
    
    /** frame text */
    private String text; 
    
    
    
    public TextFrameBody() {
        super();
    }
    
    public TextFrameBody(String name) {
        super(name);
    }
    
    /**
     * Builds a frame without a buffer. frameId becomes the frame name, which for id3v1 data is a
     * TagField name.
     */
    public TextFrameBody(String frameId, String value, TextEncoding encoding) {
        super(frameId);
        this.encoding = encoding;
        text = value;
    }
    
    
    
    /**
     * Reads in frame data from the given buffer.
     * 
     * @param buf ByteBuffer containing frame contents, positioned at
     *   the start of the frame data
     * @param offset file offset of the frame data
     * @param loadMode ignored for this frame type
     */
    @Override
    public void readFrame(ByteBuffer buf, long offset, LoadMode loadMode) {
        // An empty buffer leaves the encoding and text as they were, which is null for a body made
        // with the no-argument constructor.
        if (buf.position() < buf.limit()) {
            encoding = StringUtils.encodingFromIndex(buf.get());
            ((Buffer) buf).mark();
            try {
                // offset and loadMode are not used; this body stores no file position.
                text = StringUtils.readTerminatedString(buf, encoding);
            } catch (UnsupportedEncodingException uex) {
                ExceptionReporter.handleException(uex);
            }
        }
    }
    
    
    /**
     * Text frames are always valid.
     * 
     * @see unnamed.TagFrame#isValid()
     */
    @Override
    public boolean isValid() {
        return true;
    }
    
    
    /**
     * Returns the text stored in this frame.
     * 
     * @see unnamed.TagFrame#getText()
     */
    @Override
    public String getText() {
        return text;
    }
    
    /**
     * Returns null; text frames provide no raw bytes.
     * 
     * @see unnamed.TagFrame#getRawBytes()
     */
    @Override
    public byte[] getRawBytes() {
        return null;
    }
    

    
    /**
     * Replaces the frame's text with the given string.
     * 
     * @param value new value to set for the frame.
     */
    public void setText(String value) {
        // The encoding is left unchanged; call setTextEncoding separately if the new text needs a
        // different one.
        text = value;
    }
    
    @Override
    public TextEncoding getEncoding() {
        return encoding;
    }
 
    /**
     * Sets the text encoding to use for this frame.
     * 
     * @param encoding encoding to set.
     */
    public void setTextEncoding(TextEncoding encoding) {
        this.encoding = encoding;
    }

}
