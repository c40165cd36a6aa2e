/*
 * Reads four-byte integers from a ByteBuffer and advances its position by four. Synchsafe values
 * keep seven bits per byte, so {0,0,1,127} gives 128+127 = 255; big-endian values are read as
 * signed.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class ByteUtils {
	public static int readSynchsafeInt(ByteBuffer bb) {
		byte[] buf = new byte[4];
		bb.get(buf);
		return decodeSynchsafeInt(buf);
	}

	public static int decodeSynchsafeInt(byte[] bytes) {
		return (bytes[0] << 21) + (bytes[1] << 14) + (bytes[2] << 7)
				+ bytes[3];
	}

	public static int readBigEndianInt(ByteBuffer bb) {		
		byte[] buf = new byte[4];		
		bb.get(buf);		
		return decodeBigEndianInt(buf);	
	}
	
	public static int decodeBigEndianInt(byte[]buf) {
		return new BigInteger(buf).intValue();
	}
}
