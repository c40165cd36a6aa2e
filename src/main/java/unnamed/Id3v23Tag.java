/*
 * Parses v2.3 frames from a file positioned after the tag header. It is also the base for the v2.4
 * parser, which inherits the extended header handling and the id buffer. Each frame header is a
 * four-character id, a four-byte big-endian size and two flag bytes. Wanted frames are read into a
 * buffer, decoded by a reflectively created body and stored with addFrame; APIC data is
 * resynchronised first when the tag header has the unsynchronisation flag. Parsing ends at the
 * first invalid id, at a negative size or on an I/O error.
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
 * Id3v2.3 specific id3 tag implementation
 */
public class Id3v23Tag extends AbstractId3v2Tag {
    /**
     * Reused for every frame id, also by Id3v24Tag, so one instance must not parse on two threads
     * at once.
     */
    StringBuffer idBuffer = new StringBuffer();
    
    /** flag indicating if the extended header is present */
    protected boolean hasExtendedHeader;
    
    
    public Id3v23Tag(ByteBuffer buf) {
        super(buf);
        // The extended header itself is only skipped, and that happens in parseFrames.
        hasExtendedHeader = (flags & EXTENDED_HEADER_FLAG) != 0;
    }
    
    
    
    protected void skipExtendedHeader(RandomAccessFile file)
            throws TagException
    {
        try {
            // The leading four-byte big-endian int is taken as the number of bytes to skip after
            // it.
            file.skipBytes(file.readInt());
        } catch (IOException ioex) {
            ExceptionReporter.handleException(ioex);
            // Rethrown so that parseFrames stops instead of reading the extended header as frames.
            throw new TagException(ioex);
        }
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
        byte[] idBytes = new byte[4],
                flagBytes = new byte[2];
        int frameSize;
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
                // An invalid id, such as one read from zero padding, ends the loop.
                if (!isValidId(idBuffer)) {
                    break;
                }
                // Read as a plain big-endian int, so a size with the top bit set comes out
                // negative.
                frameSize = file.readInt();

                // stop on a negative frame size
                if (frameSize < 0) {
                    break;
                }
                file.read(flagBytes);
                // The position just after the frame header. It is compared after decoding to tell
                // whether the frame data was consumed.
                long frameStart = file.getFilePointer();

                id = idBuffer.toString();
                // if the id is one we're interested in, extract frame contents
                if (map.containsKey(id)) {
                    try {
                        typeEnum = (Id3v23FrameType) map.get(id);
                        frame = (TagFrame) typeEnum.getBodyClass().newInstance();
                        frame.setName(id);
                        // The flags are set before readFrame so the body can consult them while
                        // decoding.
                        frame.setStatusFlags(flagBytes[0]);
                        frame.setFormatFlags(flagBytes[1]);

                        // frames with bogus lengths are skipped
                        if (frameSize <= 0x0fffFFFF) {
                            // extract frame data
                            ByteBuffer buf;
                            long pos = file.getFilePointer(); // file offset of the frame data
                            if (unsynchronized
                                    && typeEnum == Id3v23FrameType.APIC)
                            {
                                // The header's unsynchronisation flag is applied only to APIC
                                // here; other frames are read as stored.
                                buf = Unsynchronisation.readResynchronised(file, frameSize);
                                // Value 2 is ORed into the format flags, and the updated byte is
                                // handed to the body again so its flags reflect the resynchronised
                                // read.
                                flagBytes[1] |= 2;
                                frame.setFormatFlags(flagBytes[1]);
                            } else {
                                FileChannel channel;
                                // The channel shares its position with the file, so this read
                                // advances getFilePointer past the frame data. The buffer is then
                                // rewound because the read leaves its position at the end.
                                channel = file.getChannel();
                                buf = ByteBuffer.allocate(frameSize);
                                channel.read(buf);
                                ((Buffer) buf).rewind();
                            }

                            frame.readFrame(buf, pos, loadMode);
                            addFrame(typeEnum.getFrameId(), frame);
                            // Skips the trailing check, because the read has already moved the
                            // file pointer past the frame.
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
                        // Allocating a huge but still accepted frame size can run out of memory;
                        // the frame is then dropped like any other failure.
                        ExceptionReporter.handleException(merr);
                    }
                }
                // not interested, bogus length or failed before the read: skip frame
                if (file.getFilePointer() == frameStart) {
                    // Skipping happens only if nothing was read: unwanted ids, bogus sizes, and
                    // failures such as newInstance that occur before the read. After a failure
                    // inside readFrame the pointer has already moved past the data, so the data is
                    // not skipped twice.
                    file.skipBytes(frameSize);
                }
            }
        } catch (IOException ioex) {
            ExceptionReporter.handleException(ioex);
        }
    }


    
    public boolean isExtendedHeader() {
        return hasExtendedHeader;
    }
}
