/*
 * Reads a raw resource line by line and rebuilds the text with a newline after every line.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a raw resource as text, such as the GLSL source of a shader.
 */
public class RawResourceReader {

	/**
	 * Returns the resource's lines joined by newlines, or null when it cannot be read.
	 */
	public static String readText(Context context, int resourceId) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));
		StringBuilder text = new StringBuilder();
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Every line, the last included, gets '\n', so "\r\n" endings become "\n" and text
				// without a final newline gains one.
				text.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			// The failure is reported and null is returned, so callers must test for null before
			// compiling the text.
			ExceptionReporter.handleException(e);
			return null;
		}
		return text.toString();
	}
}
