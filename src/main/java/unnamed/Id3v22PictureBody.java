/*
 * Decodes a v2.2 picture frame laid out as: encoding byte, three-byte image format, picture type,
 * terminated description, then image data or a URL up to the buffer limit.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Id3 v2.2 picture frame format parser.
 */
public class Id3v22PictureBody extends AbstractPictureFrameBody {
    public Id3v22PictureBody() {
        super();
    }
    
    public Id3v22PictureBody(String name) {
        super(name);
    }
    
    
    
    /**
     * Reads out the frame data from the given buffer.
     * 
     * @param buf buffer containing frame data starting at the frame
     *   contents
     * @param offset file offset of the frame data
     * @param loadMode if set to LOAD_ALL, all frame data will be loaded
     *   into memory immediately; otherwise only the information required
     *   to access the image will be loaded
     */
    @Override
    public void readFrame(ByteBuffer buf, long offset, LoadMode loadMode)
    {
        encoding = StringUtils.encodingFromIndex(buf.get());
        byte[] typeBytes = new byte[3];
        buf.get(typeBytes);
        setMimeType(new String(typeBytes));
        if (buf.limit() <= 3) {
            return;
        }
        pictureType = buf.get();
        ((Buffer) buf).mark();
        try {
            description = StringUtils.readTerminatedString(buf, encoding);
        } catch (UnsupportedEncodingException uex) {
            ExceptionReporter.handleException(uex);
        }
        // offset is the file position of the frame data, so the result is an absolute file
        // position. If the description ends at buffer position 8 of a 100-byte frame whose data
        // starts at file offset 5000, dataOffset is 5008 and dataLength is 92.
        dataOffset = buf.position() + offset;
        dataLength = buf.limit() - buf.position();

        if (mimeType.equals(LINK_MARKER)) {
            byte[] bytes = new byte[dataLength];
            buf.get(bytes);
            // The URL bytes are decoded with the platform default charset, not the frame encoding.
            url = new String(bytes);
        } else {
            // load picture data if requested
            if (loadMode == LoadMode.LOAD_ALL) {
                pictureData = new byte[dataLength];
                buf.get(pictureData);
            }
        }
    }
}
