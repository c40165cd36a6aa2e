/*
 * Walks the v2.2 frames that follow the header. Each frame header is a three-character id and a
 * three-byte big-endian size, with no flags. Ids found in the lookup map are decoded by a
 * reflectively created body and stored with addFrame, and all other frames are skipped. Parsing
 * stops at the first invalid id, at a size that is negative or larger than the rest of the file,
 * or on an I/O error.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Id3v2.2 specific id3 tag implementation
 */
public class Id3v22Tag extends AbstractId3v2Tag {
    /**
     * Reused for every frame id, so one instance must not parse on two threads at once.
     */
    StringBuffer idBuffer = new StringBuffer();
    
    
    
    public Id3v22Tag() {
        super();
        // The no-argument constructor reads no header, so the version is set directly.
        majorVersion = 2;
    }
    
    public Id3v22Tag(ByteBuffer buf) {
        super(buf);
    }
    
    
    
    /**
     * Reads in frames from the given file, up to the number of tag
     * bytes expected.
     * 
     * @param file file channel to read from, position should be set to
     *   the beginning of the frames
     * @param loadMode if set to LOAD_ALL, all frame data will be loaded
     *   into memory immediately; if set to LOAD_HEAVY_DATA_IF_UNSYN,
     *   (when the unsynchronized flag is set) only essential data
     *   for frames containing 'heavy' data (artwork) will be loaded
     */
    @Override
    public void parseFrames(RandomAccessFile file, LoadMode loadMode) {
        TagFrame frame;
        byte[] idBytes = new byte[3], sizeBytes = new byte[3];
        int frameSize;
        String id;
        Id3v22FrameType typeEnum;
        Map map = EnumNameMaps.getId3v1Map();
        
        try {
            int end = tagSize - 3;
            while (file.getFilePointer() < end) {
                file.read(idBytes);

                idBuffer.setLength(0);
                // Each byte is cast to char, so a byte with the high bit set becomes a char from
                // 0xFF80 up and fails the id pattern.
                idBuffer.append((char) idBytes[0])
                        .append((char) idBytes[1])
                        .append((char) idBytes[2]);
                // Padding or garbage gives an invalid id and ends parsing; any frames after it are
                // not read.
                if (!isValidId(idBuffer)) {
                    break;
                }
                file.read(sizeBytes);
                frameSize = ByteUtils.decodeBigEndianInt(sizeBytes);

                // stop on a negative frame size or one reaching past the file
                if (frameSize < 0
                        || frameSize > file.length() - file.getFilePointer()) {
                    break;
                }
                
                id = idBuffer.toString();
                
                // if the id is one we're interested in, extract frame contents
                if (map.containsKey(id)) {
                    typeEnum = (Id3v22FrameType) map.get(id);
                    try {
                            frame = (TagFrame) typeEnum.getBodyClass()
                                    .newInstance();
                            frame.setName(id);
                            // The whole frame is read into its own array before decoding. A body
                            // that underflows therefore cannot read into the next frame, and the
                            // file pointer is already past this frame if decoding then fails.
                            byte[] bytes = new byte[frameSize];
                            // Captured before the read so that picture bodies can record absolute
                            // data offsets.
                            long pos = file.getFilePointer();
                            file.read(bytes);
                            frame.readFrame(ByteBuffer.wrap(bytes),
                                    pos, loadMode);
                            addFrame(typeEnum.getFrameId(), frame);
                    } catch (TagException tex) {
                        // Failures are reported and the frame is dropped, and the loop goes on
                        // from the current file pointer.
                        ExceptionReporter.handleException(tex);
                    } catch (IllegalAccessException iaex) {
                        ExceptionReporter.handleException(iaex);
                    } catch (InstantiationException iex) {
                        ExceptionReporter.handleException(iex);
                    } catch (BufferUnderflowException bex) {
                        ExceptionReporter.handleException(bex);
                    }
                } else {
                    // not interested, skip frame
                    file.skipBytes(frameSize);
                }
            }
        }
        catch (IOException ioex) {
            ExceptionReporter.handleException(ioex);
        }
    }
}
