/*
 * Base for one tag frame. It keeps a name, the raw status and format flag bytes, and two booleans
 * taken from the format byte's lowest bits. Subclasses read the frame body from a buffer and
 * expose its text, encoding, raw bytes and validity.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class TagFrame {
	
	public static final byte FLAG_BIT_2 = 0x02;
	public static final byte FLAG_BIT_1 = 0x01;

	protected boolean bit2Set;
	protected boolean bit1Set;

	protected byte formatFlags;
	protected byte statusFlags;

	private String name;	

	public TagFrame() {
	}
	
	public TagFrame(String name) {
		this.name = name;
	}

	public void setName(String pName) {
		this.name = pName;
	}

	public String getName() {
		return name;
	}

	public void setStatusFlags(byte pData) {		
		statusFlags = pData;
	}
	
	public void setFormatFlags(byte pFlagsData) {
		formatFlags = pFlagsData;
		
		// For example, format byte 0x03 sets both booleans and 0x02 sets only bit2Set. The status
		// byte is stored without any such decoding.
		bit2Set = ( pFlagsData & FLAG_BIT_2 ) != 0;
		bit1Set = ( pFlagsData & FLAG_BIT_1 ) != 0;		
	}		

	public boolean isBit2Set() {
		return bit2Set;
	}

	public boolean isBit1Set() {
		return bit1Set;
	}
	
	/**
	 * Read the ID3 Frame body
	 */
	public abstract void readFrame( ByteBuffer bodyBuffer, long frameSize, LoadMode option ) throws TagException;
	
	public abstract boolean isValid();
	
	public abstract TextEncoding getEncoding();
	
	public abstract String getText();
	
	public abstract byte[] getRawBytes();

}
