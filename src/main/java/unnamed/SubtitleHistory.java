package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The subtitles history class. It only has static members. It keeps a value
 * and a count for each subtitle file and stores them in a file.
 */

public class SubtitleHistory {

	private static final int MAX_SPLIT_PARTS = 2;
	private static final int BUFFER_SIZE = 1024;
	private static final String SEPARATOR = "===>>";
	private static final String HISTORY_FILE = AppConstants.APP_DIR + "/sbtHistory.txt";
	/**
	 * Maps file name to "value===>>count", or just the raw text after the separator for lines
	 * loaded from disk.
	 */
	private static HashMap entries = new HashMap();

	static {
		// Runs on first use of the class, so the first access reads the disk.
		loadHistory();
	}

	/**
	 * Loads the history of subtitles from a file.
	 * Each line holds a file name and its entry,
	 * separated by SEPARATOR. All stored
	 * in a hashmap so as to be easy to retrieve
	 */
	private static synchronized void loadHistory() {

		BufferedReader bufReader = null;

		try {
			bufReader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);

			// Lines without a separator are skipped
			String line, parts[];
			while ( (line = bufReader.readLine()) != null) {
				
				// The limit of 2 keeps any further separators in the stored part, so
				// "a===>>v===>>3" stores "v===>>3" under "a".
				parts = line.split(SEPARATOR, MAX_SPLIT_PARTS);
				
				if (parts != null && parts.length >= MAX_SPLIT_PARTS) {
				
					entries.put(parts[0], parts[1]);
				}
			}

		} catch (FileNotFoundException fnfe) {

			// A missing file is the normal first-run case, and the map stays empty.
			Log.d("ASTROPLAYER", "Subtitles history is empty");

		} catch (IOException ioe) {

			ExceptionReporter.handleException(ioe);
		} finally {

			if (bufReader != null) {

				try {
					bufReader.close();
				} catch (IOException ioe) {

					ExceptionReporter.handleException(ioe);
				}
			}
		}
	}

	/**
	 * Returns the value saved for a subtitle file.
	 * If no subtitle is found it returns null.
	 * @param file - The subtitle file name, must be exact.
	 */
	public static synchronized String getValue(String file) {

		String value = (String) entries.get(file);

		// Only the part before the first separator is the value; a stored value containing the
		// separator would be cut short.
		return value == null ? null : value.split(SEPARATOR)[0];
	}

	/**
	 * Adds or resets value for a subtitle file that is saved later when subtitle
	 * history is written to disk. The count is kept.
	 * @param file - The subtitle file name, must be exact.
	 * @param value - The value to save
	 */
	public static synchronized void putValue(String file, String value) {
		
		// The count is read before the put so that resetting the value keeps it.
		int count = getCount(file);

		entries.put(file, value + SEPARATOR + Integer.toString(count));
	}

	/**
	 * Returns the count saved for a subtitle file.
	 * @param file - The subtitle file name, must be exact.
	 * @return The saved count, or 0 if there is none
	 */
	public static synchronized int getCount(String file) {
		
		String value = (String) entries.get(file);
		
		int count = 0;

		if (value == null) {
			
			count = 0;
		} else {
			
			String[] parts = value.split(SEPARATOR);
			
			// Only entries with a saved count have a second part
			if (parts.length >= MAX_SPLIT_PARTS) {

				String subtitleCount = (String)parts[1];
				// A non-numeric count throws NumberFormatException to the caller.
				count = Integer.parseInt(subtitleCount);
			}
		}
		
		return count;
	}

	/**
	 * Sets the count for a subtitle file that already has a value
	 * @param file - The subtitle file name, must be exact.
	 * @param count - The count to save.
	 */
	public static synchronized void setCount(String file, int count) {
		
		// A file with no value is ignored, so a count is never stored on its own.
		String value = getValue(file);
		
		if (value != null) {

			entries.put(file, value + SEPARATOR + Integer.toString(count));
		}
	}

	/**
	 * Write out all map entries to the file.
	 */
	public static synchronized void saveHistory() {

		// An empty map writes nothing, so an existing file on disk is not cleared.
		if (entries.size() > 0) {

			BufferedWriter bufWriter = null;

			try {
				// FileWriter truncates the file, so every entry is rewritten each save.
				bufWriter = new BufferedWriter(new FileWriter(HISTORY_FILE), BUFFER_SIZE);

				Iterator iter = entries.keySet().iterator();

				String location;

				while (iter.hasNext()) {

					location = (String) iter.next();
					bufWriter.write(location + SEPARATOR + (String)entries.get(location));
					bufWriter.write('\n');
				}

			} catch (IOException ioe) {

				ExceptionReporter.handleException(ioe);
			} finally {

				if (bufWriter != null) {

					try {
						bufWriter.close();
					} catch (IOException ioe) {

						ExceptionReporter.handleException(ioe);
					}
				}
			}
		}
	}
}
