/*
 * Decodes an APIC frame body laid out as: encoding byte, terminated MIME type, picture type byte,
 * terminated description, then image data or a URL running to the buffer limit. The image bytes
 * are copied only when the load mode asks for them. Otherwise just their file offset and length
 * are kept for a later read.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Id3 v2.3 and above picture frame format parser.
 */
public class Id3v23PictureBody extends AbstractPictureFrameBody {
    public Id3v23PictureBody() {
        super();
    }
    
    public Id3v23PictureBody(String name) {
        super(name);
    }
    
    
    
    /**
     * Reads out the frame data from the given buffer.  Usually, only the
     * barest identifying information is extracted, with the actual image
     * data not loaded until later.
     * 
     * @param buf buffer containing frame data starting at the frame
     *   contents
     * @param offset file offset of the frame data
     * @param loadMode if set to LOAD_ALL, all frame data will be loaded
     *   into memory immediately; if set to LOAD_HEAVY_DATA_IF_UNSYN,
     *   the image data is only loaded when format flag bit 2 is set
     */
    @Override
    public void readFrame(ByteBuffer buf, long offset, LoadMode loadMode)
    {
        // When bit1Set, the first four bytes of the body are passed over before the encoding byte.
        if (bit1Set) {
            ((Buffer) buf).position(buf.position() + 4);
        }
        // If that skip leaves nothing to read, parsing starts again from the beginning of the
        // buffer instead.
        if(buf.position()>=buf.capacity()){
            ((Buffer) buf).rewind();
        }
        
        try {
            encoding = StringUtils.encodingFromIndex(buf.get());
            
            ((Buffer) buf).mark();
            try {
                setMimeType(StringUtils.readTerminatedString(buf, encoding));
            } catch (UnsupportedEncodingException uex) {
                ExceptionReporter.handleException(uex);
            }
            pictureType = buf.get();
            ((Buffer) buf).mark();
            try {
                description = StringUtils.readTerminatedString(buf, encoding);
            } catch (UnsupportedEncodingException uex) {
                ExceptionReporter.handleException(uex);
            }
            
            // Same arithmetic as the v2.2 body: offset is the file position of the frame data, so
            // the buffer position is added to it.
            dataOffset = buf.position() + offset;
            dataLength = buf.limit() - buf.position();

            if (mimeType.equals(LINK_MARKER)) {
                byte[] bytes = new byte[dataLength];
                buf.get(bytes);
                // Decoded with the platform default charset, not the frame encoding.
                url = new String(bytes);
            } else {
                // && binds tighter than ||, so the image loads under LOAD_ALL, or under
                // LOAD_HEAVY_DATA_IF_UNSYN only when bit2Set. Id3v23Tag ORs 2 into the format
                // flags of the APIC frames it resynchronised before calling readFrame.
                if (loadMode == LoadMode.LOAD_ALL || bit2Set && loadMode== LoadMode.LOAD_HEAVY_DATA_IF_UNSYN) {
                    pictureData = new byte[dataLength];
                    buf.get(pictureData);
                }
            }
        } catch (BufferUnderflowException bex) {
            // Fields decoded before the underflow keep their values.
            ExceptionReporter.handleException(bex);
        }
    }

}
