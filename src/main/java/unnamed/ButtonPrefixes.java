/*
 * Cuts the length of "button" off the front of a key, without checking the prefix.
 */
package unnamed;

public class ButtonPrefixes {

	private static final String PREFIX = "button";
	private static final int PREFIX_LENGTH = PREFIX.length();
	public static String stripPrefix( String key ){
		return key.substring( PREFIX_LENGTH);
	}
}
