/*
 * Reads the ID3v2 header fields from the buffer's current position in order: major version,
 * revision, flags byte, then a synchsafe size read through TagSizeReader. It then derives the
 * unsynchronised, extended and footer booleans from the flags. The file path and name are only
 * carried along for callers.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ID3v2Header {
  public static final int FLAG_UNSYNCHRONISED = 128;
  public static final int FLAG_EXTENDED_HEADER = 64;
  public static final int FLAG_FOOTER = 16;
  private byte majorVersion;
  private byte revision;
  private byte flags;
  private int size;
  private boolean unsynchronised, extended, footer;
  private String filePath, fileName;
  
  public ID3v2Header( String filePath, String fileName, ByteBuffer buffer )
  {
    this.filePath = filePath;
    this.fileName = fileName;
    parseHeader( buffer );
  }  
  
  private void parseHeader( ByteBuffer buffer )
  {
    majorVersion = buffer.get();
    revision = buffer.get();
    flags = buffer.get();
    size = TagSizeReader.readSynchsafeInt( buffer );    
    parseFlags();
  }

  private void parseFlags()
  {
    unsynchronised = ( flags & FLAG_UNSYNCHRONISED ) != 0 ;
    // The extended-header bit counts only from version 3 and the footer bit only from version 4.
    // For example, flags 0x50 on version 3 give extended true and footer false.
    extended = majorVersion >= 3 && ( flags & FLAG_EXTENDED_HEADER ) != 0;
    footer = majorVersion >= 4 && ( flags & FLAG_FOOTER ) != 0;    
  }

  public String getFilePath()
  {
    return filePath;
  }

  public String getFileName()
  {
    return fileName;
  }

  public String getVersionString()
  {
    // Only the major version appears, so 4 gives "v2.4" and the revision is left out.
    return "v2." + Byte.toString( majorVersion );
  }

  public byte getMajorVersion()
  {
    return majorVersion;
  }

  public byte getRevision()
  {
    return revision;
  }

  public byte getFlags()
  {
    return flags;
  }

  public boolean isUnsynchronised()
  {
    return unsynchronised;
  }

  public boolean isExtended()
  {
    return extended;
  }

  public boolean isFooter()
  {
    return footer;
  }

  public int getSize()
  {
    return size;
  }
}
