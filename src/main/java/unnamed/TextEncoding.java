/*
 * Each constant pairs a Java charset name with the number of zero bytes that end a string in it.
 */
package unnamed;

/**
 * ID3v2 text encodings in the order of their encoding byte (0..3).
 */
public enum TextEncoding {
	/**
	 * The ordinal must match the encoding byte, so reordering these constants would read each text
	 * with the wrong charset.
	 */
	ISO8859_1("ISO-8859-1", 1),
	/**
	 * Both UTF-16 forms end a string with two zero bytes, one full code unit.
	 */
	UTF16("UTF-16", 2),
	UTF16BE("UTF-16BE", 2),
	UTF8("UTF-8", 1);

	private final String charsetName;
	private final int stopZeroCount;

	TextEncoding(String charsetName, int stopZeroCount) {
		this.charsetName = charsetName;
		this.stopZeroCount = stopZeroCount;
	}

	public String getCharsetName() {
		return charsetName;
	}

	/** Number of zero bytes that end a string in this encoding. */
	public int getStopZeroCount() {
		return stopZeroCount;
	}
}
