/*
 * Returns the lowercase hex MD5 digest of a string's bytes in the platform default charset, or
 * null if MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String md5Hex(String string) {
		String result = null;

		MessageDigest messageDigest;
		try {

			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.update(string.getBytes());

			byte[] md5Hash = messageDigest.digest();

			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < md5Hash.length; i++) {

				// toHexString sign-extends negative bytes, so -100 gives "ffffff9c" and only "9c"
				// is kept. 5 gives "5", which is padded to "05".
				String hex = Integer.toHexString(md5Hash[i]);

				int len = hex.length();
				if (len >= 2) {
					hexString.append(hex.substring(len - 2, len));
				} else {
					hexString.append("0").append(hex);

				}
			}

			result = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			ExceptionReporter.handleException(e);
		}

		return result;
	}
}
