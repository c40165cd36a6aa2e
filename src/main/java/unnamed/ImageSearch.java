/*
 * Builds a GET URL from the encoded query and the count, downloads the whole answer as bytes, then
 * keeps the first count trimmed, non-blank lines.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Image search for cover art. The service is named by the system property "imagesearch.server"
 * (a placeholder host by default); it answers a GET with parameters q and num by image URLs, one
 * a line.
 */
public class ImageSearch {

	private static final String SERVER_URL = System.getProperty("imagesearch.server", "http://images.vendor.example/search");

	/**
	 * Returns at most count image URLs for the query, or null when the search fails or the trigger
	 * fires.
	 */
	public static List search(String query, int count, Trigger cancelSignal) {
		byte[] answer;
		try {
			// UTF-8 is always supported, so this catch exists only to satisfy the checked
			// exception.
			answer = MediaUtils.downloadToBytes(SERVER_URL + "?q=" + URLEncoder.encode(query, "UTF-8") + "&num=" + count, cancelSignal);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		if (answer == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (String line : new String(answer).split("\n")) {
			// Blank lines are skipped and don't count toward the limit. For example, "a\n\n b \nc"
			// with count 2 gives [a, b]. A count of 0 or less leaves the list empty.
			if (line.trim().length() > 0 && urls.size() < count) {
				urls.add(line.trim());
			}
		}
		return urls;
	}
}
