package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Objects of this class are responsible of reading tags from mpeg files.
 * (supports versions 1.x, 2.2, 2.3 and 2.4)
 */
public class Id3FileReader
{
  /**
   * <code>tag</code> represents ID3 tag that was read from file.
   */
  private AbstractId3v2Tag tag;

  private LoadMode loadMode;

  /**
   * Reads the whole tag, LOAD_ALL.
   */
  public Id3FileReader(File file) throws IOException
  {
    this(file, LoadMode.LOAD_ALL);
  }

  /**
   * Constructs new ID3 Tag parser for given file.
   * <p/>
   * It can read tags of different versions of ID3 tag. Currently supported
   * version are 2.2, 2.3 and 2.4.
   *
   * @param file file in which we are looking for ID3 tag.
   * @throws java.io.IOException if there were problem reading tag.
   */
  public Id3FileReader(File file, LoadMode mode) throws IOException
  {
    this.loadMode = mode;
    if (file == null)
    {
      throw new NullPointerException();
    }
    load(file);
  }

  /////////////////////////////////////// implementation ////////////////////////////////////////

  private void load(File file) throws IOException
  {
    // parse tag.
    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");

    // ID3v2.x tag header.
    byte[] header = new byte[10];
    // Files under 10 bytes leave the rest of the header as zeros, so no ID3 identifier matches and
    // tag stays null.
    randomAccessFile.read(header);
    tag = parseTag(ByteBuffer.wrap(header));

    // older ID3v1.x tag is always at the end of file
    Id3v1Tag v1Tag = null;
    // The v1 tag is the last 128 bytes; a file of exactly 128 bytes is not checked.
    if (randomAccessFile.length() > 128)
    {
      byte[] v1Bytes = new byte[128];
      randomAccessFile.seek(randomAccessFile.length() - 128);
      randomAccessFile.read(v1Bytes);
      v1Tag = new Id3v1Tag();
      v1Tag.readTag(ByteBuffer.wrap(v1Bytes));
    }

    // A v2 tag with size 0 is treated as absent.
    if (tag != null && tag.getTagSize() > 0)
    {
      // found valid v2.x tag
      // version of ID3v2.x tag, and flags and length are already read.
      // therefor seek position is at 10.
      randomAccessFile.seek(10);

      // if there is also older 1.x tag, let's leave it untill we have 
      // read the 2.x tag
      if (v1Tag != null) { tag.setPreviousFrames(v1Tag.toFrameMap()); }

      tag.parseFrames(randomAccessFile, loadMode);
      tag.mergePreviousFrames();
    }
    else
    {
      // couldn't find valid v2.x tag - but there is v1.x tag.
      if (v1Tag != null)
      {
        // we found old v1 tag.
        tag = new Id3v22Tag();
        tag.setPreviousFrames(v1Tag.toFrameMap());
        tag.mergePreviousFrames();
      }
    }
    // Not closed when reading throws, since there is no finally.
    randomAccessFile.close();
  }

  /**
   * Parses byte array into Tag. It is expected that byte array begins with ID3 header.
   *
   * @param buffer Something what starts like ID3 header.
   * @return tag of the version found in the header, or null if the buffer didn't
   *         contain a supported ID3 header.
   */
  private AbstractId3v2Tag parseTag(ByteBuffer buffer)
  {
    AbstractId3v2Tag result = null;
    if (buffer != null)
    {
      byte[] header = new byte[3];
      buffer.get(header);
      if (Arrays.equals(header, AbstractId3v2Tag.ID3_IDENTIFIER))
      {
        // found expected header
        byte version = buffer.get();
        // now we want to unget value.
        ((Buffer) buffer).position(buffer.position() - 1);
        switch (version)
        {
          case 0x02:
            // version 2.2 detected.
            result = new Id3v22Tag(buffer);
            break;
          case 0x03:
            // version 2.3 detected.
            result = new Id3v23Tag(buffer);
            break;
          case 0x04:
            // version 2.4 detected.
            result = new Id3v24Tag(buffer);
            break;
          // Any other version leaves result null, the same as no tag.
          default:
        }
      }
    }
    return result;
  }

  public AbstractId3v2Tag getTag()
  {
    return tag;
  }

  public LoadMode getLoadMode()
  {
    return loadMode;
  }
}
