/*
 * Parses v2.4 frames, reusing the extended header skip and the id buffer from Id3v23Tag. Frame
 * sizes are read as synchsafe integers, but if the frame data then shows a byte with the high bit
 * set, it is read again using the same bytes as a plain big-endian size. APIC frames whose body
 * reports bit 2 set are resynchronised one frame at a time, instead of relying on the tag-wide
 * flag as the v2.3 parser does. After every frame that was not decoded, the file pointer is moved
 * to frameStart plus the size finally used.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * This class implements the 2.4 version of the standard id3v2 tag 
 */
public class Id3v24Tag extends Id3v23Tag {
    /** flag indicating whether footer info is present */
    private boolean footerPresent;
    
    
    
    public Id3v24Tag(ByteBuffer buf) {
        super(buf);
        // Only recorded here; parseFrames does not consult it.
        footerPresent = (flags & AbstractId3v2Tag.FOOTER_FLAG) != 0;
    }
    
    
    /**
     * Reads in frames from the given file, up to the number of tag
     * bytes expected.  Frames which are not recognized or result in
     * an error upon extraction are skipped.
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
        byte[] idBytes = new byte[4], sizeBytes = new byte[4],
            flagBytes = new byte[2];
        int frameSize;
        int basicSize;
        String id;
        Id3v23FrameType typeEnum;
        
        if (hasExtendedHeader) {
            try {
                skipExtendedHeader(file);
            } catch (TagException tex) {
                ExceptionReporter.handleException(tex);
                return;
            }
        }
        Map map = EnumNameMaps.getId3v2Map();

        try {
            int end = tagSize - 4;
            while (file.getFilePointer() < end) {
                file.read(idBytes);

                idBuffer.setLength(0);
                idBuffer.append((char) idBytes[0])
                        .append((char) idBytes[1])
                        .append((char) idBytes[2])
                        .append((char) idBytes[3]);
                if (!isValidId(idBuffer)) {
                    break;
                }
                file.read(sizeBytes);
                // Both readings are kept. For size bytes 00 00 01 00 the synchsafe value is 128
                // and the big-endian value is 256.
                frameSize = ByteUtils.decodeSynchsafeInt(sizeBytes);
                basicSize = ByteUtils.decodeBigEndianInt(sizeBytes);

                // stop on a negative frame size
                if (frameSize < 0) {
                    break;
                }
                file.read(flagBytes);
                long frameStart = file.getFilePointer();

                id = idBuffer.toString();
                // if the id is one we're interested in, extract frame contents
                if (map.containsKey(id)) {
                    try {
                        typeEnum = (Id3v23FrameType) map.get(id);
                        frame = (TagFrame) typeEnum.getBodyClass().newInstance();
                        frame.setName(id);
                        frame.setStatusFlags(flagBytes[0]);
                        frame.setFormatFlags(flagBytes[1]);
                        
                        // frames with bogus lengths are skipped
                        if (frameSize <= 0x0fffFFFF) {
                            ByteBuffer buf;
                            // The channel shares the file's position, so reading through it
                            // advances getFilePointer too.
                            FileChannel channel = file.getChannel();
                            long pos; // file offset of the frame data
                        
                            // read frame to specified size
                            buf = ByteBuffer.allocate(frameSize);
                            // Captured before the read. It equals frameStart and is the base for
                            // picture data offsets.
                            pos = file.getFilePointer();
                            channel.read(buf);

                            // data failing the check is reread using the big-endian size
                            if (frameSize > 4) {
                                ((Buffer) buf).rewind();
                                // Frames of four bytes or less are never checked. When the check
                                // fires, frameSize switches to basicSize, which also changes where
                                // the final seek lands.
                                if (Unsynchronisation.hasHighBitSet(buf)) {
                                    frameSize = basicSize;

                                    // load actual size
                                    channel.position(pos);
                                    buf = ByteBuffer.allocate(frameSize);
                                    channel.read(buf);
                                }
                            }
                            // if unsynchronized, resync
                            if (frame.isBit2Set()
                                    && typeEnum == Id3v23FrameType.APIC)
                            {
                                // slice covers the buffer from its current position to its limit,
                                // and the resynchronised result replaces the buffer.
                                buf = Unsynchronisation.resynchroniseBuffer(buf.slice());
                            }
                            ((Buffer) buf).rewind();

                            // The buffer was rewound just above, so the body decodes from byte 0
                            // whichever branch produced the buffer.
                            frame.readFrame(buf, pos, loadMode);
                            addFrame(typeEnum.getFrameId(), frame);
                            // Skips the final seek, because the channel read already left the
                            // pointer after the frame data.
                            continue;
                        }
                    } catch (TagException tex) {
                        ExceptionReporter.handleException(tex);
                    } catch (IllegalAccessException iaex) {
                        ExceptionReporter.handleException(iaex);
                    } catch (InstantiationException iex) {
                        ExceptionReporter.handleException(iex);
                    } catch (BufferUnderflowException bex) {
                        ExceptionReporter.handleException(bex);
                    } catch (OutOfMemoryError merr) {
                        // Reported with the file length attached to the message.
                        ExceptionReporter.logException(merr, true,
                                "id3v4 tag failed with OOM, file length: "
                                + file.length());
                    }
                }
                // not interested, bogus length or failed: skip frame
                file.seek(frameStart + frameSize);
            }
        } catch (IOException ioex) {
            ExceptionReporter.handleException(ioex);
        }
    }


    
    public boolean isFooterPresent() {
        return footerPresent;
    }

}
