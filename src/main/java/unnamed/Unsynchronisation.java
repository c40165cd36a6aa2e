package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * This class /un/synchronises the data within a tag frame. When encoding, a
 * null byte is inserted after every 0xff that is followed by a byte with the
 * top three bits set (or by a null byte); when decoding the opposite
 * behaviour occurs.
 */
public class Unsynchronisation
{
   public static final int UNSYNC_BYTE = 255;
   public static final int SYNCSAFE_BYTES = 4;
   public static final int SYNC_MASK = 224; // 0xE0

   /**
    * Check whether the input contains any values that would cause it to be
    * interpreted as an MPEG or AAC sync frame.
    * 
    * @param id3tagBytes the input to be checked
    * @return true if the input contains MPEG sync bytes, false if not.
    */
   public static boolean containsMpegSync(byte[] id3tagBytes)
   {
      boolean result = false;
      // Stops one byte early because a match needs a following byte.
      for (int i = 0; i < id3tagBytes.length - 1; i++) {
         if (((id3tagBytes[i] & 0xff) == UNSYNC_BYTE)
                 && ((id3tagBytes[i + 1] & SYNC_MASK) == SYNC_MASK)) {
            result = true;
            break;
         }
      }
      return result;
   }

   /**
    * Unsynchronise the given buffer of bytes
    * <p>
    * Converts all input characters of the following pattern: (0xFF)(0xXY) with
    * (Y&gt;=0xE0) or (0xXY) == 0x00 to the result sequence (0xFF)(0x00)(0xXY).
    * A trailing 0xFF is followed by a null byte.
    * 
    * @param dataToUnSynchronise
    * @return the unsynchronised version of the dataToUnSynchronise
    */
   public static byte[] unsynchronise(byte[] dataToUnSynchronise)
   {
      ByteArrayInputStream bais = new ByteArrayInputStream(dataToUnSynchronise);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte lastByte;
      int currentByte;
      while (bais.available() > 0) {
         currentByte = bais.read();
         baos.write(currentByte);

         // A lone trailing 0xFF is handled after the loop instead.
         if ((currentByte & 0xff) == UNSYNC_BYTE && bais.available() > 0) {
            // Extend if next byte has top 3 bits(0xE0) set
            bais.mark(1);
            lastByte = (byte) bais.read();

            if ((lastByte & SYNC_MASK) == SYNC_MASK) {
               baos.write((byte) 0x0);
               bais.reset();
            }

            // If next byte is 0x0 we need to extend
            else if (lastByte == 0) {
               baos.write((byte) 0x0);
               baos.write(lastByte);
            } else {
               // Rewinds so an unchanged next byte is processed normally, including when it is
               // 0xFF itself.
               bais.reset();
            }
         }
      }
      // A final 0xFF gets a null after it, for example FF becomes FF 00.
      if (dataToUnSynchronise.length > 0
              && (dataToUnSynchronise[dataToUnSynchronise.length - 1] & 0xff) == UNSYNC_BYTE) {
         baos.write((byte) 0x0);
      }
      return baos.toByteArray();
   }

   /**
    * Resynchronise read-only the given buffer of bytes
    * <p>
    * Converts each sequence of 0xFF 0x00 to 0xFF
    * </p>
    * 
    * @param readFromFileBytes is the synchronised byte array
    * @return resynchronised byte array
    */
   public static byte[] resynchronise(byte[] readFromFileBytes)
   {
      ByteArrayOutputStream baoDesyncedData = new ByteArrayOutputStream();

      byte currentByte, nextByte;

      for (int index = 0; index < readFromFileBytes.length; index++) {
         currentByte = readFromFileBytes[index];
         baoDesyncedData.write(currentByte);

         if ((currentByte & 0xff) == UNSYNC_BYTE) {
            if ((index + 1) < readFromFileBytes.length) {
               nextByte = readFromFileBytes[index + 1];
               // The byte after 0xFF is consumed here, so 0xFF 0x00 becomes 0xFF and a following
               // 0xFF is not seen as a new marker.
               index++;
               // Ignore, never write anyway!
               if (nextByte == 0) {
                  continue;
               }
               baoDesyncedData.write(nextByte);
            }
         }
      }
      return baoDesyncedData.toByteArray();
   }

   public static ByteBuffer resynchroniseBuffer(ByteBuffer synchedBuffer)
   {
      // Uses the whole backing array, ignoring position and limit; needs an array-backed buffer.
      return ByteBuffer.wrap(resynchronise(synchedBuffer.array()));
   }

   /**
    * Provides a ByteBuffer enclosing resynchronised data using information read
    * from {@link RandomAccessFile}.
    * <p>
    * After resync the size of a chunk can shrink, so reading continues until
    * the requested amount of resynchronised data has been collected.
    * 
    * @param raf get a ByteBuffer from this
    * @param size this many Bytes
    * @return a ByteBuffer from the synchronised buffer
    * @throws IOException on any I/O error
    */
   public static ByteBuffer readResynchronised(RandomAccessFile raf, int size)
           throws IOException
   {
      // Amount read so far
      int totalLength = 0;
      ByteArrayOutputStream readInResynchBuffer = new ByteArrayOutputStream();

      // Resynchronised data is never longer than the raw data it comes from
      if (size > raf.length() - raf.getFilePointer()) {
         throw new EOFException("Requested " + size + " bytes exceeds remaining file length");
      }

      // Keep looping until read requested amount
      while (totalLength < size) {
         // Next chunk to read from the file: the number of bytes still missing
         byte[] nextChunk = new byte[size - totalLength];
         // Read More
         int bytesRead = raf.read(nextChunk);
         if (bytesRead < 0) {
            throw new EOFException("Unexpected end of file");
         }
         if (bytesRead < nextChunk.length) {
            nextChunk = Arrays.copyOf(nextChunk, bytesRead);
         }
         byte[] resynchedBuffer = resynchronise(nextChunk);
         // A 0xFF ending the chunk may be followed in the file by its null byte
         if (bytesRead > 0 && (nextChunk[bytesRead - 1] & 0xff) == UNSYNC_BYTE) {
            long position = raf.getFilePointer();
            byte[] extendedChunk = Arrays.copyOf(nextChunk, bytesRead + 1);
            if (raf.read() != 0 || resynchronise(extendedChunk).length != resynchedBuffer.length) {
               raf.seek(position);
            }
         }
         // Use the length thats actually been processed
         totalLength += resynchedBuffer.length;
         readInResynchBuffer.write(resynchedBuffer);
      }
      return ByteBuffer.wrap(readInResynchBuffer.toByteArray());
   }

   /**
    * Returns true if the bytearray has top bit set in any of the bytes (First 4
    * bytes only)
    * 
    * @param byteBuffer which hopefully represents an ID3Tag or ID3frame
    * @return true if any of the first four bytes has top bit set
    */
   public static boolean hasHighBitSet(ByteBuffer byteBuffer)
   {
      boolean highbit = false;
      // Needs at least four readable bytes from index 0; it uses absolute indexes, so position is
      // ignored.
      for (int i = 0; i < SYNCSAFE_BYTES; i++) {
         if ((byteBuffer.get(i) & 0x80) > 0) {
            highbit = true;
            break;
         }
      }
      return highbit;
   }
}
