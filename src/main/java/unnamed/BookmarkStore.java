/*
 * Keeps playback history and saved bookmarks in two '>'-separated text files under
 * AppConstants.APP_DIR. The history file holds a format line, one entry line per item, a line
 * holding only ">", and position lines that savePosition appends. buildAutoBookmark and
 * updateHistoryBookmark fold those position lines back into entry lines, leaving a single position
 * line after ">". Rewrites go to a temp file that is then passed to IoUtils.moveFile, and most
 * history calls first run migrateHistoryFile. Shared static state is the two locks, lastPosition,
 * lastTimestamp and a cached count of non-automatic bookmarks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.idl.Bookmark;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All members are static, so the paths, locks and position fields are shared by every caller in
 * the process.
 */
public class BookmarkStore {
	private static final boolean ENABLE_HISTORY = true;
	private static final boolean ENABLE_BOOKMARKS = true;
	
	/**
	 * Compared with the number after "00" in the history file's first line; files below version 2
	 * are converted by migrateHistoryFile.
	 */
	private static final int FORMAT_VERSION_1 = 1;
	private static final int FORMAT_VERSION_2 = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;
	private static final int MODE_FOUR_ALT = 4;
	private static final int MODE_FIVE = 5;
	
	private static final int MAX_RECENT_TEN = 10;
	/**
	 * Upper bound on how many automatic ("[A]") bookmark lines loadBookmarks keeps; older ones are
	 * dropped first.
	 */
	private static final int MAX_HISTORY_LINES = 500;
	
	/**
	 * Optional first field of a bookmarks line; parseBookmarkLine treats it as a flag, not as the
	 * item path.
	 */
	public static final String AUTO_MARKER = "[A]";
	/**
	 * Field separator in both files; a history line that starts with it marks the end of the entry
	 * lines.
	 */
	public static final char SEPARATOR_CHAR = '>';
	public static final String SEPARATOR = ">";
	/**
	 * Sentinel for bookmarkCount meaning the non-automatic bookmarks have not been counted yet.
	 */
	public static final int NO_VALUE = -1;
	public static final int NO_INDEX = -1;
	public static final int BUFFER_SIZE = 1024;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_EMPTY = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	/**
	 * The bookmarks file starts with VERSION_PREFIX followed by VERSION_NUMBER;
	 * migrateBookmarksFile converts files whose first line lacks it.
	 */
	static final String VERSION_PREFIX = "#VERSION ";
	static final String VERSION_NUMBER = "1";
	static final String VERSION_HEADER = VERSION_PREFIX + VERSION_NUMBER;
	
	/**
	 * CURRENT_FORMAT is written as the first history line by every history rewrite;
	 * migrateHistoryFile reads the digits after "00", so "002" gives version 2.
	 */
	private static final String FORMAT_001 = "001";
	private static final String CURRENT_FORMAT = "002";
	private static final String CURRENT_FORMAT_ALT = "002";
	private static final String dataDirectory = AppConstants.APP_DIR;
	/**
	 * Rewrites of HISTORY_FILE are first written to HISTORY_TEMP_FILE, then committed through
	 * commitHistoryFile.
	 */
	private static final String HISTORY_FILE = dataDirectory + "/history.txt";
	private static final String HISTORY_TEMP_FILE = dataDirectory + "/history_temp.txt";
	/**
	 * Not final: the setters at the end of the class change them, and each later bookmarks call
	 * uses the current values.
	 */
	private static String bookmarksPath = dataDirectory + "/bookmarks.txt";
	private static String bookmarksTempPath = dataDirectory + "/bookmarks_temp.txt";
	
	/**
	 * historyLock serializes all access to the history file and its temp file; bookmarksLock does
	 * the same for the bookmarks files.
	 */
	private static final Object historyLock = new Object();
	private static final Object bookmarksLock = new Object();

	/**
	 * Starts at -1 (NO_VALUE); loadBookmarks and countBookmarks set it to the number of
	 * non-automatic lines, appendBookmark adds one, saveBookmarks sets it to the array length.
	 */
	private static int bookmarkCount = -1;

	/**
	 * Position kept for the current item; savePosition only raises it, while buildAutoBookmark and
	 * updateHistoryBookmark overwrite it with the count they derive, or -1 when none.
	 */
	public static int lastPosition = -1;
	/**
	 * Set by savePosition to the last timestamp it was given.
	 */
	public static long lastTimestamp = -1;
	
	/**
	 * Bad input, including null, "" or the "date" placeholder, yields 0 after being reported, so
	 * callers never see NumberFormatException; "42" gives 42.
	 */
	static int parseIntOrZero(String value) {
		int result = 0;
		try {
			result = Integer.valueOf(value);
		} catch (NumberFormatException exception) {
			ExceptionReporter.handleException(exception);
		}
		return result;
	}

	/**
	 * Same as parseIntOrZero for the timestamp field of history lines.
	 */
	private static long parseLongOrZero(String value) {
		long result = 0;
		try {
			result = Long.valueOf(value);
		} catch (NumberFormatException exception) {
			ExceptionReporter.handleException(exception);
		}
		return result;
	}

	/**
	 * Returns the second field (playlist name) of the last entry line before ">", or null if there
	 * is none.
	 */
	private static String readLastHistoryEntry() {
		BufferedReader reader = null;
		String lastMatch = null;
		String entry = null;
		
		// scan to the section separator and keep the last entry line
		synchronized (historyLock) {
			// Migration runs first so the lines read below are in the current format.
			migrateHistoryFile();
			
			try {
				reader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				
				while (true) {
					String line = reader.readLine();
					
					// Stops at end of file or at the ">" line; position lines after it are never
					// read.
					if (line == null || (!StringUtils.isEmpty(line) && line.charAt(0) == SEPARATOR_CHAR)) {
						break;
					}
					
					if (!StringUtils.isEmpty(line)) {
						// The "002" format line has no '>' and fails this test, so only entry
						// lines are kept; e.g. "/m/a.mp3>Rock> >date>5" is kept.
						if (hasTwoSeparators(line)) {
							lastMatch = line;
							continue;
						}
					}
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception) {
						ExceptionReporter.handleException(exception);
					}
				}
			}
		}
		
		// StringTokenizer skips empty fields, so "a>>b>c" would give "b" as the second token.
		if (lastMatch != null && hasTwoSeparators(lastMatch)) {
			StringTokenizer tokenizer = new StringTokenizer(lastMatch, SEPARATOR);
			tokenizer.nextToken();
			entry = tokenizer.nextToken();
		}
		
		return entry;
	}

	/**
	 * With usePreviousHistory the playlist name of the last history entry replaces playlistName; a
	 * blank name yields an empty Bookmark without touching the file.
	 */
	public static Bookmark loadHistoryBookmark(String playlistName, boolean usePreviousHistory) {
		Bookmark bookmark;
		String historyPath = playlistName;
		
		if (usePreviousHistory) {
			historyPath = readLastHistoryEntry();
		}
		
		if (StringUtils.isBlank(historyPath)) {
			bookmark = new Bookmark();
		} else {
			bookmark = buildAutoBookmark(historyPath);
		}
		
		return bookmark;
	}

	/**
	 * Converts a version 0 or 1 history file to the "002" layout in the temp file, then commits
	 * it; files already at version 2 or higher are not rewritten.
	 */
	private static void migrateHistoryFile() {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		String currentLine;
		String nextLine;
		String lastLine;
		StringBuffer buffer = new StringBuffer();

		int version = 0;
		
		synchronized (historyLock) {
			// Committing first means any pending temp file is in place before the history file is
			// read.
			commitHistoryFile();
			try {
				reader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				
				currentLine = reader.readLine();
				// "001" gives version 1; a first line not starting with "00" leaves version 0,
				// meaning the file has no format line and its first line is an entry.
				if (!StringUtils.isBlank(currentLine) && currentLine.startsWith("00")) {
					String value = currentLine.substring(2);
					version = Integer.parseInt(value);
				}

				// files already in the current format are left as they are
				if (version < FORMAT_VERSION_2) {
					writer = new BufferedWriter(new FileWriter(HISTORY_TEMP_FILE), BUFFER_SIZE);
					
					IoUtils.writeLine(CURRENT_FORMAT, writer);
					
					// A first line that is empty or starts with '>' means there are no entries, so
					// currentLine becomes null and only the separator and last position are
					// written.
					if (!StringUtils.isEmpty(currentLine) && currentLine.charAt(0) != SEPARATOR_CHAR) {
						// Lines are processed one behind the read: currentLine is converted when
						// nextLine is read, so the last entry is still in currentLine after the
						// loop and gets special handling below.
						while (true) {
							nextLine = reader.readLine();
				
							if (nextLine == null || StringUtils.isEmpty(nextLine) || nextLine.charAt(0) == SEPARATOR_CHAR) {
								break;
							}
							
							if (currentLine != null) {
								StringTokenizer tokenizer = new StringTokenizer(currentLine, SEPARATOR);
								
								// Version 0 lines need a date and count: "a>b>c" becomes
								// "a>b>c>date>0" and "a>b>c>d" becomes "a>b>c>d>0"; lines of two
								// or fewer fields are dropped.
								if (version < FORMAT_VERSION_1) {
									String currentToken = null;
									int tokenCount = 0;
									while (tokenizer.hasMoreTokens()) {
										currentToken = tokenizer.nextToken();
										tokenCount++;
									}
									if (tokenCount > 2) {
										writer.write(currentLine);
										if (tokenCount == 3) {
											writer.write(SEPARATOR_CHAR);
											writer.write("date");
											tokenCount++;
										}
										if (tokenCount == 4) {
											currentToken = "0";
										}
										writer.write(SEPARATOR_CHAR);
										IoUtils.writeLine(currentToken, writer);
									}
								} else {
									if (version == FORMAT_VERSION_1) {
										// In a version 1 file the first currentLine is the "001"
										// header, a single token, so it is skipped here instead of
										// being converted.
										if (tokenizer.countTokens() == 1) {
											currentLine = nextLine;
											continue;
										}
										// Version 1 lines gain a blank third field: "a>b>c>d"
										// becomes "a>b> >c>d".
										buffer.setLength(0);
										if (tokenizer.hasMoreTokens()) {
											String token = tokenizer.nextToken();
											buffer.append(token);
										}
										if (tokenizer.hasMoreTokens()) {
											String token = tokenizer.nextToken();
											buffer.append(SEPARATOR_CHAR).append(token);
										}
										buffer.append(SEPARATOR_CHAR).append(" ");
										while (tokenizer.hasMoreTokens()) {
											String token = tokenizer.nextToken();
											buffer.append(SEPARATOR_CHAR).append(token);
										}
										
										IoUtils.writeLine(buffer.toString(), writer);
									}
								}
							}
							
							currentLine = nextLine;
						}
					} else {
						currentLine = null;
					}
					
					// "-1" is used when nothing follows the separator.
					lastLine = "-1";
					
					// Reads the remaining lines, the position lines after ">", and keeps only the
					// last one.
					while (true) {
						nextLine = reader.readLine();
						if (nextLine == null) {
							break;
						}
						lastLine = nextLine;
					}
					
					if (currentLine != null) {
						StringTokenizer tokenizer = new StringTokenizer(currentLine, SEPARATOR);
						
						// For version 0, a four-field last entry takes the last position line as
						// its fifth field instead of "0".
						if (version < FORMAT_VERSION_1) {
							int tokenCount = 0;
							while (tokenizer.hasMoreTokens()) {
								tokenizer.nextToken();
								tokenCount++;
							}
							if (tokenCount > 2) {
								writer.write(currentLine);
								if (tokenCount == 3) {
									writer.write(SEPARATOR_CHAR);
									writer.write("date");
									tokenCount++;
								}
								if (tokenCount == 4) {
									writer.write(SEPARATOR_CHAR);
									IoUtils.writeLine(lastLine, writer);
								}
							}
						} else {
							if (version == FORMAT_VERSION_1) {
								buffer.setLength(0);
								if (tokenizer.hasMoreTokens()) {
									String token = tokenizer.nextToken();
									buffer.append(token);
								}
								if (tokenizer.hasMoreTokens()) {
									String token = tokenizer.nextToken();
									buffer.append(SEPARATOR_CHAR).append(token);
								}
								buffer.append(SEPARATOR_CHAR).append(" ");
								while (tokenizer.hasMoreTokens()) {
									String token = tokenizer.nextToken();
									buffer.append(SEPARATOR_CHAR).append(token);
								}
								IoUtils.writeLine(buffer.toString(), writer);
							}
						}
					}
					
					// The converted file keeps a single position line after the separator.
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine(lastLine, writer);
				}
			} catch (Exception exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception) {
						ExceptionReporter.handleException(exception);
					}
				}
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception) {
						ExceptionReporter.handleException(exception);
					}
				}
			}
			// Commits the temp file written above.
			commitHistoryFile();
		}
	}
	
	/**
	 * Rewrites the history so this playlist's entry ends up as the last entry line, just before
	 * the ">" line. Each earlier match is written out as soon as a later match is found. Lines of
	 * other playlists are held one step in pendingLine. PlaylistBookmarks is cleared first and
	 * refilled from the matched lines as they are written.
	 */
	private static synchronized Bookmark buildAutoBookmark(String curPlaylistName) {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		String nextLine;
		String lastSessionLine;
		Bookmark bookmark;

		// The playlist's queued bookmarks are rebuilt from the matches found in this pass, so they
		// are cleared before reading.
		PlaylistBookmarks.clear();

		synchronized (historyLock) {
			migrateHistoryFile();
			// A null name becomes "", so a line can then only match through the comment or the
			// track map.
			if (curPlaylistName == null) {
				curPlaylistName = "";
			}
			
			bookmark = new Bookmark();
			int curCount = -1;
			bookmark.rootFolder = null;
			bookmark.isAutomatic = true;
			
			try {
				writer = new BufferedWriter(new FileWriter(HISTORY_TEMP_FILE), BUFFER_SIZE);
				reader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				
				String comment;
				// line of another playlist, written once the next line has been read
				String pendingLine = null;
				// latest line belonging to this playlist
				String matchedLine = null;
				
				try {
					// The old format line is skipped and the current one written, since migration
					// has already run.
					reader.readLine();
					IoUtils.writeLine(CURRENT_FORMAT_ALT, writer);
					
					PlaylistManager manager = PlaylistManager.getInstance();
					PlaylistEntry playlistInfo = manager.getPlaylistInfo(curPlaylistName);
					// Without a non-blank comment the value is " ", which isBlank treats as blank,
					// so matching then uses the track map instead of a line prefix.
					if (playlistInfo != null && !StringUtils.isBlank(playlistInfo.comment)) {
						comment = playlistInfo.comment;
					} else {
						comment = " ";
					}
					
					boolean hasComment = !StringUtils.isBlank(comment);
					Map map;
					if (!hasComment) {
						map = manager.getTrackIdsByPath(curPlaylistName);
					} else {
						map = null;
					}

					while (true) {
						nextLine = reader.readLine();
						
						if (nextLine == null || (!StringUtils.isEmpty(nextLine) && nextLine.charAt(0) == SEPARATOR_CHAR)) {
							break;
						}
						
						// The previous non-matching line is written only now, one step late, so
						// that the last such line stays in pendingLine and can be rewritten below
						// with the session's position.
						if (pendingLine != null && hasTwoSeparators(pendingLine)) {
							IoUtils.writeLine(pendingLine, writer);
						}
						
						if (hasTwoSeparators(nextLine)) {
							StringTokenizer tokenizer = new StringTokenizer(nextLine, SEPARATOR);
							String token1 = tokenizer.nextToken();
							String token2 = tokenizer.nextToken();
							
							// A line matches when it starts with the playlist comment, when its
							// item is a key of the track map, or when its second field equals the
							// playlist name.
							if ((hasComment && nextLine.startsWith(comment))
									|| (map != null && token1 != null && map.get(token1) != null)
									|| (token2 != null && token2.equals(curPlaylistName))
							) {
								// An earlier match is written where it stood and queued; only the
								// latest match is held for the end of the file.
								if (matchedLine != null) {
									PlaylistBookmarks.queueFromString(matchedLine);
									IoUtils.writeLine(matchedLine, writer);
								}
								pendingLine = null;
								matchedLine = nextLine;
							} else {
								pendingLine = nextLine;
							}
							continue;
						}
						// Lines with fewer than two separators set pendingLine to "", which fails
						// hasTwoSeparators, so they are not written out.
						pendingLine = "";
					}
					
					int maxCount = -1;
					lastSessionLine = "-1";
					
					while (true) {
						nextLine = reader.readLine();
						if (nextLine == null) {
							break;
						}
						int value = parseIntOrZero(nextLine);
						if (value > maxCount) {
							 maxCount = value;
						}
						lastSessionLine = nextLine;
					}
					
					// The last entry belongs to another playlist: it is rewritten with its own
					// playlist's comment, a count no lower than maxCount, and the session position
					// as a sixth field.
					if (pendingLine != null && hasTwoSeparators(pendingLine)) {
						StringTokenizer tokenizer = new StringTokenizer(pendingLine, SEPARATOR);
						String token1 = tokenizer.nextToken();
						String token2 = tokenizer.nextToken();
						tokenizer.nextToken();
						int count = 3;
						String token4 = null;
						String token5 = null;
						
						// Fields four and five are optional: a three-field line gets "date" and a
						// four-field line gets maxCount as its count.
						if (tokenizer.hasMoreTokens()) {
							token4 = tokenizer.nextToken();
							count = 4;
						}
						
						while (tokenizer.hasMoreTokens()) {
							if (count >= 5) {
								break;
							}
							token5 = tokenizer.nextToken();
							count++;
						}
						
						if (count > 2) {
							PlaylistBookmarks.queueFromString(pendingLine);
							writer.write(token1);
							writer.write(SEPARATOR_CHAR);
							writer.write(token2);
							writer.write(SEPARATOR_CHAR);
							manager = PlaylistManager.getInstance();
							String pathValue = " ";
							// The comment comes from the line's own playlist, not from
							// curPlaylistName.
							PlaylistEntry info = manager.getPlaylistInfo(token2);
							if (info != null && !StringUtils.isBlank(info.comment)) {
								pathValue= info.comment;
							}
							writer.write(pathValue);
							if (count == 3) {
								writer.write(SEPARATOR_CHAR);
								writer.write("date");
								count++;
							} else {
								writer.write(SEPARATOR_CHAR);
								writer.write(token4);
							}
							if (count == 4) {
								token5 = String.valueOf(maxCount);
							}
							int tokenValue = parseIntOrZero(token5);
							// never write a count below the highest one of the session
							if (tokenValue >= maxCount) {
								writer.write(SEPARATOR_CHAR);
								writer.write(token5);
							} else {
								writer.write(SEPARATOR_CHAR);
								writer.write(String.valueOf(maxCount));
							}
							writer.write(SEPARATOR_CHAR);
							// Example: "a>p>c>100>7" with maxCount 3 and last position "3" becomes
							// "a>p>C>100>7>3"; the ">" line is written later by the blocks below.
							IoUtils.writeLine(lastSessionLine, writer);
						}
						curCount = -1;
					} else {
						// The last entry is this playlist's: it is rewritten with the current time
						// and a count of at least maxCount, followed by ">" and the session
						// position.
						if (matchedLine != null) {
							StringTokenizer tokenizer = new StringTokenizer(matchedLine, SEPARATOR);
							String token1 = tokenizer.nextToken();
							
							tokenizer.nextToken();
							tokenizer.nextToken();
							String token5 = null;
							int count = 3;
							while (tokenizer.hasMoreTokens()) {
								if (count >= 5) {
									break;
								}
								token5 = tokenizer.nextToken();
								count++;
							}
							
							if (count > 2) {
								writer.write(token1);
								writer.write(SEPARATOR_CHAR);
								writer.write(curPlaylistName);
								writer.write(SEPARATOR_CHAR);
								writer.write(comment);
								writer.write(SEPARATOR_CHAR);
								writer.write(String.valueOf(System.currentTimeMillis()));
								if (count == 3) {
									count++;
								}
								if (count == 4) {
									token5 = String.valueOf(maxCount);
								}
								curCount = parseIntOrZero(token5);
								int position = parseIntOrZero(lastSessionLine);
								// never write a count below the highest one of the session
								if (curCount >= maxCount) {
									writer.write(SEPARATOR_CHAR);
									IoUtils.writeLine(token5, writer);
								} else {
									writer.write(SEPARATOR_CHAR);
									IoUtils.writeLine(String.valueOf(maxCount), writer);
									curCount = maxCount;
								}
								IoUtils.writeLine(SEPARATOR, writer);
								IoUtils.writeLine(lastSessionLine, writer);
								
								bookmark.curItem = token1;
								bookmark.curPlaylistName = curPlaylistName;
								bookmark.rootFolder = comment;
								bookmark.position = position;
								bookmark.isAutomatic = true;
							} else {
								matchedLine = null;
								curCount = -1;
							}
						} else {
							curCount = -1;
						}
					}
				} catch (IOException exception) {
					// curCount is reset before the exception reaches the outer handler.
					curCount = -1;
					throw exception;
				}
				
				// Moves the held match to the end: its fifth field is the count and its sixth,
				// when present, the position saved when another playlist took over.
				if (matchedLine != null && pendingLine != null) {
					StringTokenizer tokenizer = new StringTokenizer(matchedLine, SEPARATOR);
					String token1 = tokenizer.nextToken();
					tokenizer.nextToken();
					tokenizer.nextToken();
					String token4 = "-1";
					
					if (tokenizer.hasMoreTokens()) {
						tokenizer.nextToken();
					}
					
					String token5;
					if (tokenizer.hasMoreTokens()) {
						token5 = tokenizer.nextToken();
					} else {
						token5 = "-1";
					}
					
					if (tokenizer.hasMoreTokens()) {
						token4 = tokenizer.nextToken();
					}
					
					// Example: "a>p>c>100>7>12" gives count 7 and position 12; the larger, 12, is
					// written as the count, then ">" and "12".
					int backVal = parseIntOrZero(token5);
					int foreVal = parseIntOrZero(token4);
					if (backVal < foreVal) {
						// find the higher count value
						backVal = foreVal;
						token5 = token4;
					}
					
					writer.write(token1);
					writer.write(SEPARATOR_CHAR);
					writer.write(curPlaylistName);
					writer.write(SEPARATOR_CHAR);
					writer.write(comment);
					writer.write(SEPARATOR_CHAR);
					writer.write(String.valueOf(System.currentTimeMillis()));
					writer.write(SEPARATOR_CHAR);
					IoUtils.writeLine(token5, writer);
					
					bookmark.curItem = token1;
					bookmark.curPlaylistName = curPlaylistName;
					bookmark.rootFolder = comment;
					bookmark.position = foreVal;
					curCount = backVal;
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine(token4, writer);
				}
				
				// With no match the separator and last position line are kept as they were.
				if (matchedLine == null) {
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine(lastSessionLine, writer);
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}

				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}

			// Committed only after both streams are closed in the finally block.
			commitHistoryFile();
			// The current item is queued with the count derived above.
			if (bookmark.curItem != null) {
				PlaylistBookmarks.queueItem(bookmark.curItem, curCount);
			}
			// Later savePosition calls compare against this count.
			lastPosition = curCount;

			PlaylistBookmarks.flushPending();
		}
		return bookmark;
	}

	/**
	 * Writes HISTORY_FILE directly without the temp file; [002, e1, e2, >, 5, 9] becomes [002, e2,
	 * >, 9], and without a ">" line only the first line is kept.
	 */
	public static void trimHistory( ) {
		// keeps the header, the last entry, the separator and the last position line
		synchronized (historyLock) {
			try {
				FileInputStream fileInputStream = new FileInputStream(HISTORY_FILE);
				DataInputStream dataInputStream = new DataInputStream(fileInputStream);
				BufferedReader reader = new BufferedReader(new InputStreamReader(dataInputStream));
				
				
				Vector vector = new Vector();
				
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					vector.add(line);
				}
				
				dataInputStream.close();
				reader.close();
				fileInputStream.close();
				
				// Opening FileWriter without append truncates the file, after all lines are held
				// in memory.
				FileWriter fileWriter = new FileWriter(HISTORY_FILE);
				fileWriter.write("");
				Log.d("ASTROPLAYER", "History.txt was cleared");
				
				fileWriter.append((CharSequence) (vector.elementAt(0))).append("\n");
				
				int index = vector.indexOf(SEPARATOR);
				
				if (index >= 0) {
					// The line just before ">" is the last entry.
					fileWriter.append((CharSequence) (vector.elementAt(index - 1))).append("\n");
					
					fileWriter.append((CharSequence) (vector.elementAt(index))).append("\n");
					
					String value = (String) vector.elementAt(vector.size() - 1);
					fileWriter.append((CharSequence) value).append("\n");
				}
				fileWriter.close();
			} catch (Exception exception) {
				ExceptionReporter.handleException(exception);
			}
		}
	}

	/**
	 * True when the value holds at least two '>' characters: "a>b" gives indexes 1 and 1, so
	 * false; "a>b>c" gives 1 and 3, so true.
	 */
	private static boolean hasTwoSeparators(String value) {
		int indexOfFirst = value.indexOf(SEPARATOR_CHAR);
		int indexOfSecond = value.lastIndexOf(SEPARATOR_CHAR);
		return indexOfSecond != indexOfFirst;
	}

	/**
	 * Works like buildAutoBookmark but matches lines by item path prefix, compares counts against
	 * lastPosition, and appends a new entry when the item has no line yet.
	 */
	public static Bookmark updateHistoryBookmark(String itemPath, String curPlaylistName, boolean isCompleted) {
		// append or refresh the history entry for this item
		BufferedReader reader = null;
		BufferedWriter writer = null;
		String nextLine;
		String lastSessionLine;
		String oldLine = null;
		String foundLine = null;
		Bookmark bookmark = new Bookmark();
		int curCount = -1;
		
		synchronized (historyLock) {
			migrateHistoryFile();
			
			if (curPlaylistName == null) {
				curPlaylistName = "";
			}
			
			bookmark.rootFolder = null;
			bookmark.isAutomatic = true;
			try {
				PlaylistManager manager = PlaylistManager.getInstance();
				// As in buildAutoBookmark, a missing or blank playlist comment is stored as " ".
				PlaylistEntry info = manager.getPlaylistInfo(curPlaylistName);
				String comment;
				if (info != null && !StringUtils.isBlank(info.comment)) {
					comment = info.comment;
				} else {
					comment = " ";
				}
				writer = new BufferedWriter(new FileWriter(HISTORY_TEMP_FILE), BUFFER_SIZE);
				reader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				
				try {
					reader.readLine();
					IoUtils.writeLine(CURRENT_FORMAT, writer);
					
					while (true) {
						nextLine = reader.readLine();
						
						// Unlike buildAutoBookmark, an empty line also ends the entry lines here.
						if (nextLine == null || StringUtils.isEmpty(nextLine) || nextLine.charAt(0) == SEPARATOR_CHAR) {
							break;
						}
						
						// The previous non-matching line is written one step late; indexOf greater
						// than 0 requires a '>' that is not the first character.
						if (foundLine != null && foundLine.indexOf(SEPARATOR_CHAR) > 0) {
							IoUtils.writeLine(foundLine, writer);
						}
						
						if (!hasTwoSeparators(nextLine)) {
							nextLine = foundLine;
						}
						
						// Match is by prefix; the latest matching line is held in oldLine and
						// earlier matching lines are not written again.
						if (nextLine != null && nextLine.startsWith(itemPath)) {
							foundLine = null;
							oldLine = nextLine;
							continue;
						}
						foundLine = nextLine;
					}
					
					// Only the last position line is kept; no maximum is taken here.
					lastSessionLine = "-1";
					
					while (true) {
						nextLine = reader.readLine();
						if (nextLine == null) {
							break;
						}
						lastSessionLine = nextLine;
					}
					
					// The last entry is another item's: it is rewritten with its playlist's
					// comment, a count of at least lastPosition, and a sixth field holding the
					// session position, or "-1" when completed.
					if (foundLine != null) {
						StringTokenizer tokenizer = new StringTokenizer(foundLine, SEPARATOR);
						String token1 = tokenizer.nextToken();
						String token2 = tokenizer.nextToken();
						tokenizer.nextToken();
						String token4 = null;
						String token5 = null;
						int count = 3;
						
						if (tokenizer.hasMoreTokens()) {
							token4 = tokenizer.nextToken();
							count = 4;
						}
						
						while (tokenizer.hasMoreTokens()) {
							if (count >= 5) {
								break;
							}
							token5 = tokenizer.nextToken();
							count++;
						}
						
						if (count > 2) {
							writer.write(token1);
							writer.write(SEPARATOR_CHAR);
							writer.write(token2);
							writer.write(SEPARATOR_CHAR);
							manager = PlaylistManager.getInstance();

							String pathValue = " ";
							PlaylistEntry tokenInfo = manager.getPlaylistInfo(token2);
							if (tokenInfo != null && !StringUtils.isBlank(tokenInfo.comment)) {
								pathValue= tokenInfo.comment;
							}
							writer.write(pathValue);
							writer.write(SEPARATOR_CHAR);
							if (count == 3) {
								writer.write("date");
								count++;
							} else {
								writer.write(token4);
							}
							// A four-field line, or a three-field line after "date" is added,
							// takes the last position line as its count.
							if (count == 4) {
								token5 = lastSessionLine;
							}
							int tokenValue = parseIntOrZero(token5);
							// prefer the greater of the stored value and the last saved position
							if (tokenValue > lastPosition) {
								writer.write(SEPARATOR_CHAR);
								writer.write(token5);
							} else {
								writer.write(SEPARATOR_CHAR);
								writer.write(String.valueOf(lastPosition));
							}
							writer.write(SEPARATOR_CHAR);
							IoUtils.writeLine(isCompleted ? "-1" : lastSessionLine, writer);
						}
						curCount = -1;
					} else {
						// The item's line was the last entry: it is rewritten with the current
						// time and the larger of its count and lastPosition.
						if (oldLine != null) {
							StringTokenizer tokenizer = new StringTokenizer(oldLine, SEPARATOR);
							String token1 = tokenizer.nextToken();
							int count = 3;
							String token5 = null;
							
							tokenizer.nextToken();
							tokenizer.nextToken();
							while (tokenizer.hasMoreTokens()) {
								if (count >= 5) {
									break;
								}
								token5 = tokenizer.nextToken();
								count++;
							}
							
							if (count > 2) {
								writer.write(token1);
								writer.write(SEPARATOR_CHAR);
								writer.write(curPlaylistName);
								writer.write(SEPARATOR_CHAR);
								writer.write(comment);
								writer.write(SEPARATOR_CHAR);
								writer.write(String.valueOf(System.currentTimeMillis()));
								if (count == 3) {
									count++;
								}
								if (count == 4) {
									token5 = lastSessionLine;
								}
								// Example: "x>p>c>100>3" with lastPosition 10 and last position
								// line "7" writes count 10, then ">" and "7"; curCount becomes 10
								// and position 7.
								curCount = parseIntOrZero(token5);
								int tokenValue = parseIntOrZero(lastSessionLine);
								if (curCount > lastPosition) {
									writer.write(SEPARATOR_CHAR);
									IoUtils.writeLine(token5, writer);
								} else {
									curCount = lastPosition;
									writer.write(SEPARATOR_CHAR);
									IoUtils.writeLine(String.valueOf(lastPosition), writer);
								}
								IoUtils.writeLine(SEPARATOR, writer);
								IoUtils.writeLine(isCompleted ? "-1" : lastSessionLine, writer);

								bookmark.curItem = token1;
								bookmark.curPlaylistName = curPlaylistName;
								bookmark.rootFolder = comment;
								bookmark.position = tokenValue;
							} else {
								oldLine = null;
								curCount = -1;
							}
						} else {
							curCount = -1;
						}
					}
				} catch (IOException exception) {
					curCount = -1;
					throw exception;
				}
				
				// Moves the item's earlier line to the end; here the fifth field is the count and
				// the sixth the position stored when another item took over.
				if (oldLine != null && foundLine != null) {
					StringTokenizer tokenizer = new StringTokenizer(oldLine, SEPARATOR);
					String token1 = tokenizer.nextToken();
					tokenizer.nextToken();
					tokenizer.nextToken();
					String token4 = "-1";
					String token5 = token4;
					if (tokenizer.hasMoreTokens()) {
						tokenizer.nextToken();
					}
					if (tokenizer.hasMoreTokens()) {
						token4 = tokenizer.nextToken();
					}
					if (tokenizer.hasMoreTokens()) {
						token5 = tokenizer.nextToken();
					}
					// Example: "x>p>c>100>3>8" gives 3 and 8; the larger, 8, is written as the
					// count, then ">" and "8", with position 8.
					int curStatus = parseIntOrZero(token4);
					int lastStatus = parseIntOrZero(token5);
					if (curStatus < lastStatus) {
						curStatus = lastStatus;
						token4 = token5;
					}
					writer.write(token1);
					writer.write(SEPARATOR_CHAR);
					writer.write(curPlaylistName);
					writer.write(SEPARATOR_CHAR);
					writer.write(comment);
					writer.write(SEPARATOR_CHAR);
					writer.write(String.valueOf(System.currentTimeMillis()));
					writer.write(SEPARATOR_CHAR);
					IoUtils.writeLine(token4, writer);
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine(token5, writer);
					
					bookmark.curItem = token1;
					bookmark.curPlaylistName = curPlaylistName;
					bookmark.rootFolder = comment;
					bookmark.position = lastStatus;
					curCount = curStatus;
				}
				
				// A first play of the item adds a fresh entry with count and position "-1";
				// curCount is -1 on every path that reaches here, so the item is registered with
				// -1.
				if (oldLine == null && !StringUtils.isBlank(curPlaylistName)) {
					writer.write(itemPath);
					writer.write(SEPARATOR_CHAR);
					writer.write(curPlaylistName);
					writer.write(SEPARATOR_CHAR);
					writer.write(comment);
					writer.write(SEPARATOR_CHAR);
					writer.write(String.valueOf(System.currentTimeMillis()));
					writer.write(SEPARATOR_CHAR);
					IoUtils.writeLine("-1", writer);
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine("-1", writer);
					PlaylistBookmarks.addItemByPath(itemPath, curCount);
				} else if (oldLine == null) {
					IoUtils.writeLine(SEPARATOR, writer);
					IoUtils.writeLine(lastSessionLine, writer);
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}
			commitHistoryFile();
		}
		
		// Applied after the file is written, so only the returned bookmark starts from 0.
		if (isCompleted) {
			bookmark.position = 0;
		}
		
		lastPosition = curCount;
		
		return bookmark;
	}
	
	/**
	 * Makes sure the data directory exists, then passes both history paths to IoUtils.moveFile;
	 * rewrites call it once their temp writer is closed, and savePosition and migrateHistoryFile
	 * call it before touching the history file.
	 */
	private static void commitHistoryFile() {
		IoUtils.ensureDirectoryAt(dataDirectory);
		IoUtils.moveFile(HISTORY_FILE, HISTORY_TEMP_FILE);
	}
	
	/**
	 * Example: lastPosition 30, position 45 and isPositionUnchange false raise lastPosition to 45,
	 * return true and append "45"; position -1 with lastPosition 0 does nothing and returns false.
	 */
	public static boolean savePosition(int position, long timestamp, boolean isPositionUnchange) {
		boolean isUpdated = false;
		BufferedWriter writer = null;
		
		// Amounts to storing the timestamp.
		if (timestamp != BookmarkStore.lastTimestamp) {
			BookmarkStore.lastTimestamp = timestamp;
		}
		
		// Skips the call entirely when there is no position yet and the given one is negative.
		if (position >= 0 || BookmarkStore.lastPosition > 0) {
			if (position > BookmarkStore.lastPosition && !isPositionUnchange) {
				BookmarkStore.lastPosition = position;
				isUpdated = true;
			}
			
			// zero should be used to reset the bookmark
			if (position == 0 && BookmarkStore.lastPosition > 0) {
				PlaylistBookmarks.setPositionById(timestamp, position);
			} else {
				// Otherwise the stored position is lastPosition, which this method only raises.
				PlaylistBookmarks.setPositionById(timestamp, BookmarkStore.lastPosition);
			}
			
			synchronized (historyLock) {
				commitHistoryFile();
				try {
					// Opened in append mode, so each call adds one line after the ">" separator.
					writer = new BufferedWriter(new FileWriter(HISTORY_FILE, true), 40);
					IoUtils.writeLine(String.valueOf(position), writer);
				} catch (IOException exception) {
					ExceptionReporter.handleException(exception);
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException exception2) {
							ExceptionReporter.handleException(exception2);
						}
					}
				}
				commitHistoryFile();
			}
		}
		return isUpdated;
	}
	
	/**
	 * Returns history entries, latest first, with entries failing isBookmarkValid marked stale and
	 * placed after the valid ones.
	 */
	public static SavedBookmark[] loadHistory(Context context) {
		BufferedReader reader = null;
		
		synchronized (historyLock) {
			migrateHistoryFile();

			ArrayList list = new ArrayList();
			
			// Checked after migration; a missing file gives an empty array.
			if (!(new File(HISTORY_FILE)).exists()) {
				return new SavedBookmark[0];
			}
			try {
				reader = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				// Skips the format line.
				reader.readLine();
				while (true) {
					String line = reader.readLine();
					if (line == null || StringUtils.isEmpty(line) || line.charAt(0) == SEPARATOR_CHAR) {
						break;
					}
					SavedBookmark savedBookmark = parseHistoryLine(context, line);
					if (savedBookmark != null) {
						list.add(savedBookmark);
					}
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}
			// The last entry line parsed successfully is left out of the result.
			if (list.size() > 0){
				list.remove(list.size() - 1);
			}
			
			// newest valid entries first, stale ones after them
			SavedBookmark[] array = new SavedBookmark[list.size()];
			ArrayList staleBookmarks = new ArrayList();
		
			int i = 0;
			int curCount = 0;
			// Example: parsed [A, B, C, D] drops D, then visits C, B, A; if B is invalid the
			// result is [C, A, B].
			for (int size = list.size(); i < size; i++) {
				SavedBookmark savedBookmark2 = (SavedBookmark) list.get(size - 1 - i);
				if (isBookmarkValid(savedBookmark2)) {
					array[curCount] = savedBookmark2;
					curCount++;
				} else {
					savedBookmark2.stale = true;
					staleBookmarks.add(savedBookmark2);
				}
			}
			
			i = 0;
			for (int size = staleBookmarks.size(); i < size; i++) {
				SavedBookmark value = (SavedBookmark) staleBookmarks.get(i);
				array[curCount] = value;
				curCount++;
			}
			return array;
		}
	}
	
	/**
	 * Valid only when the item path is non-blank, the file exists, and either a root folder is set
	 * or the playlist is reported valid.
	 */
	private static boolean isBookmarkValid(SavedBookmark value) {
		boolean isMediaExists = false;
		boolean isAccessible = false;
		
		if (value == null || value.bookmark == null || StringUtils.isBlank(value.bookmark.curItem)) {
			return false;
		}
		
		isMediaExists = (new File(value.bookmark.curItem)).exists();
		isAccessible = value.bookmark.rootFolder != null || PlaylistManager.getInstance().isPlaylistValid(value.bookmark.curPlaylistName);
		
		return isMediaExists && isAccessible;
	}
	
	private static String getVersionHeader() {
		return VERSION_HEADER;
	}
	
	/**
	 * Every caller holds bookmarksLock; this method does not lock on its own.
	 */
	private static void migrateBookmarksFile() {
		BufferedWriter writer = null;
		BufferedReader reader = null;
		String currentToken;
		StringBuffer buffer = new StringBuffer();
		int version = 0;
		File bookmarksFile = new File(bookmarksPath);
		
		// A missing file is created holding only the version header.
		if (!bookmarksFile.exists()) {
			try {
				bookmarksFile.createNewFile();
				writer = new BufferedWriter(new FileWriter(bookmarksPath), BUFFER_SIZE);
				IoUtils.writeLine(getVersionHeader(), writer);
				writer.flush();
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}
		}
		
		// Called before reading so any pending temp file is moved first.
		IoUtils.moveFile(bookmarksPath, bookmarksTempPath);
		
		try {
			reader = new BufferedReader(new FileReader(bookmarksPath), BUFFER_SIZE);
			String line = reader.readLine();
			
			// Returning inside the try still closes streams in finally but skips the moveFile at
			// the end.
			if (line == null || line.startsWith(getVersionHeader())) {
				return;
			}
			if (!StringUtils.isBlank(line)) {
				if (line.startsWith(VERSION_PREFIX)) {
					String versionVal = line.substring(VERSION_PREFIX.length());
					version = Integer.parseInt(versionVal);
				} else {
					version = 0;
				}
			} else {
				version = 0;
			}

			// old format: insert an empty root folder field into each line
			if (version == 0) {
				writer = new BufferedWriter(new FileWriter(bookmarksTempPath), BUFFER_SIZE);
				IoUtils.writeLine(getVersionHeader(), writer);
				// An empty first line leaves a temp file holding only the header.
				if (StringUtils.isEmpty(line)) {
					return;
				}
				// Each old line gains a blank third field and a trailing separator: "a>p>5>d>n"
				// becomes "a>p> >5>d>n>".
				do {
					buffer.setLength(0);
					StringTokenizer tokenizer = new StringTokenizer(line, SEPARATOR);
					if (!tokenizer.hasMoreTokens()) {
						line = reader.readLine();
						continue;
					}
					currentToken = tokenizer.nextToken();
					// The automatic marker is copied ahead of the item field so the field
					// positions after it shift the same way.
					if (currentToken.equals(AUTO_MARKER)) {
						buffer.append(currentToken).append(SEPARATOR_CHAR);
						currentToken = tokenizer.nextToken();
					}
					
					buffer.append(currentToken);
					if (tokenizer.hasMoreTokens()) {
						buffer.append(SEPARATOR_CHAR).append(tokenizer.nextToken());
					}
					buffer.append(SEPARATOR_CHAR).append(" ");
					
					while (tokenizer.hasMoreTokens()) {
						buffer.append(SEPARATOR_CHAR).append(tokenizer.nextToken());
					}
					buffer.append(SEPARATOR_CHAR);
					IoUtils.writeLine(buffer.toString(), writer);
					line = reader.readLine();
				} while (line != null);
			}
		} catch (IOException exception) {
			ExceptionReporter.handleException(exception);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException exception2) {
					ExceptionReporter.handleException(exception2);
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException exception2) {
					ExceptionReporter.handleException(exception2);
				}
			}
		}
		// Moves the converted temp file written above.
		IoUtils.moveFile(bookmarksPath, bookmarksTempPath);
	}

	/**
	 * Result order after the reverse: automatic bookmarks first, newest first, then the others
	 * newest first; lines M1, A1, M2, A2 give [A2, A1, M2, M1].
	 */
	public static SavedBookmark[] loadBookmarks() {
		synchronized (bookmarksLock) {
			bookmarkCount = 0;
			BufferedReader reader = null;
			
			migrateBookmarksFile();
			
			ArrayList list = new ArrayList();
			
			if (!(new File(bookmarksPath)).exists()) {
				return new SavedBookmark[0];
			}
			try {
				reader = new BufferedReader(new FileReader(bookmarksPath), BUFFER_SIZE);
				// Skips the version header.
				reader.readLine();
				
				// load up to the last 500 automatically created bookmarks.
				LinkedList<String> linkedList = new LinkedList<String>();
				
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					if (line.startsWith(AUTO_MARKER)) {
						linkedList.add(line);
						// Keeps only the last 500 automatic lines by dropping the oldest as each
						// new one arrives.
						if (linkedList.size() > MAX_HISTORY_LINES) {
							linkedList.removeFirst();
						}
						continue;
					}
					
					// Counted before parsing, so non-automatic lines that fail to parse still
					// count.
					bookmarkCount++;
					SavedBookmark savedBookmark = parseBookmarkLine(line);
					if (savedBookmark != null) {
						list.add(savedBookmark);
					}
				}
				
				for (String line : linkedList) {
					SavedBookmark savedBookmark2 = parseBookmarkLine(line);
					if (savedBookmark2 != null) {
						list.add(savedBookmark2);
					}
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}

			Collections.reverse(list);
			return toBookmarkArray(list);
		}
	}
	
	/**
	 * Keeps order and length; invalid entries are only flagged stale.
	 */
	private static SavedBookmark[] toBookmarkArray(ArrayList list) {
		SavedBookmark[] array = new SavedBookmark[list.size()];
		int i = 0;
		
		for (Object item : list) {
			SavedBookmark savedBookmark = (SavedBookmark) item;
			// handle missing files
			if (!isBookmarkValid(savedBookmark)) {
				savedBookmark.stale = true;
			}
			
			array[i] = savedBookmark;
			i++;
		}
		return array;
	}

	/**
	 * Appends one line using the bookmark's string form; returns 1 on every path, including a
	 * failed write.
	 */
	public static int appendBookmark(SavedBookmark savedBookmark) {
		synchronized (bookmarksLock) {
			migrateBookmarksFile();
			BufferedWriter writer = null;
			
			File curFile = new File(bookmarksPath);
			try {
				if (!curFile.exists()) {
					curFile.createNewFile();
				}
				writer = new BufferedWriter(new FileWriter(bookmarksPath, true), BUFFER_SIZE);
				IoUtils.writeLine(savedBookmark.toString(), writer);
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception) {
						ExceptionReporter.handleException(exception);
					}
				}
			}
			
			bookmarkCount++;
			return 1;
		}
	}

	/**
	 * The cached value is checked outside the lock; the file is only read while bookmarkCount is
	 * -1.
	 */
	private static int countBookmarks() {
		// number of non-automatic bookmarks is only parsed once.
		if (bookmarkCount == NO_VALUE) {
			synchronized (bookmarksLock) {
				migrateBookmarksFile();
				bookmarkCount = 0;
				if (!(new File(bookmarksPath)).exists()) {
					return bookmarkCount;
				}
				
				BufferedReader reader = null;
				
				try {
					reader = new BufferedReader(new FileReader(bookmarksPath), BUFFER_SIZE);
					reader.readLine();
					
					while (true) {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						
						if (!line.startsWith(AUTO_MARKER)) {
							bookmarkCount++;
						}
					}
				} catch (IOException exception) {
					ExceptionReporter.handleException(exception);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException exception2) {
							ExceptionReporter.handleException(exception2);
						}
					}
				}
			}
		}
		
		return bookmarkCount;
	}

	/**
	 * With isReversed, an array in loadBookmarks order is written back oldest first: [A2, A1, M2,
	 * M1] becomes lines M1, M2, A1, A2.
	 */
	public static void saveBookmarks(SavedBookmark[] array, boolean isReversed) {
		BufferedWriter writer = null;
		
		// Counts every entry, automatic ones included.
		bookmarkCount = array.length;
		
		synchronized (bookmarksLock) {
			try {
				migrateBookmarksFile();
				writer = new BufferedWriter(new FileWriter(bookmarksTempPath), BUFFER_SIZE);
				IoUtils.writeLine(VERSION_HEADER, writer);
				
				if (!isReversed) {
					for (SavedBookmark value : array) {
						IoUtils.writeLine(value.toString(), writer);
					}
				} else {
					for (int i = array.length - 1; i >= 0; i--) {
						IoUtils.writeLine(array[i].toString(), writer);
					}
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException exception2) {
						ExceptionReporter.handleException(exception2);
					}
				}
			}
			
			IoUtils.moveFile(bookmarksPath, bookmarksTempPath);
			// The player reloads its bookmarks once the new file is in place.
			PlayerController.loadBookmarks();
		}
	}

	/**
	 * Field order: optional "[A]", item, playlist, root folder, position, date, name, then
	 * optional time ("-:--") and extra (""); "[A]>/m/a.mp3>pl> >120>d>n" gives an automatic
	 * bookmark at 120.
	 */
	private static SavedBookmark parseBookmarkLine(String line) {
		SavedBookmark result = null;
		
		// Blank lines and the "#VERSION" header yield null.
		if (!StringUtils.isBlank(line) && !line.startsWith("#")) {
			try {
				StringTokenizer tokenizer = new StringTokenizer(line, SEPARATOR);
				Bookmark bookmark = new Bookmark();
			
				String token1 = tokenizer.nextToken();
				boolean isAutomatic;
				
				if (tokenizer.hasMoreTokens()) {
					// "[A]" counts as the marker only when more fields follow it.
					isAutomatic = token1.equals(AUTO_MARKER);
					if (isAutomatic) {
						token1 = tokenizer.nextToken();
					}
				} else {
					isAutomatic = false;
				}
				
				bookmark.curItem = token1;
				bookmark.curPlaylistName = tokenizer.nextToken();
				bookmark.rootFolder = tokenizer.nextToken();
				bookmark.position = parseIntOrZero(tokenizer.nextToken());
				// The automatic flag goes to SavedBookmark; the inner Bookmark always gets false
				// here.
				bookmark.isAutomatic = false;
				
				String dateString = tokenizer.nextToken();
				String nameString = tokenizer.nextToken();
				String timeString = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "-:--";
				String extraString = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
				
				result = new SavedBookmark(bookmark, nameString, dateString, timeString, isAutomatic, extraString);
				
			} catch (Exception exception) {
				ExceptionReporter.logException(exception, false, "input bookmark string: " + line);
			}
		}
		return result;
	}

	/**
	 * Field order: item path, playlist name, third field, timestamp in milliseconds, position;
	 * "/m/a.mp3>pl> >date>42" gives file name "a.mp3", the UNKNOWN string as time and position 42.
	 */
	private static SavedBookmark parseHistoryLine(Context context, String line) {
		SavedBookmark result = null;
		String fileName;
		long dateValue;
		String timeString;
		String comment;
		int positionValue;

		try {
			StringTokenizer tokenizer = new StringTokenizer(line, SEPARATOR);
			
			String media = tokenizer.nextToken();
			if (media != null) {
				// The name is whatever follows the last '/', or the whole path if there is none.
				fileName = media.substring(media.lastIndexOf('/') + 1);
			} else {
				fileName = "";
			}
			comment = tokenizer.nextToken();
			
			String token2 = tokenizer.nextToken();
			
			if (tokenizer.hasMoreTokens()) {
				// The "date" placeholder parses to 0, which selects the UNKNOWN string below.
				dateValue = parseLongOrZero(tokenizer.nextToken());
			} else {
				dateValue = 0;
			}
			if (dateValue > 0) {
				timeString = StringUtils.formatDate(dateValue);
			} else {
				timeString = context.getString(R.string.UNKNOWN);
			}
			
			if (tokenizer.hasMoreTokens()) {
				positionValue = parseIntOrZero(tokenizer.nextToken());
			} else {
				positionValue = 0;
			}
			Bookmark bookmark = new Bookmark(comment, media, positionValue, token2, false, "");
			result = new SavedBookmark(bookmark, fileName, timeString, null, "");
		} catch (Exception exception) {
			ExceptionReporter.handleException(exception);
		}
		return result;
	}

	/**
	 * Copies the history into the temp file, changing lines that start with the given text, then
	 * moves it; no migration or commitHistoryFile step is involved.
	 */
	public static void replaceInHistory(String line, String replacement) {
		synchronized (historyLock) {
			BufferedReader readerHistory = null;
			BufferedWriter writer = null;
			
			try {
				readerHistory = new BufferedReader(new FileReader(HISTORY_FILE), BUFFER_SIZE);
				writer = new BufferedWriter(new FileWriter(HISTORY_TEMP_FILE), BUFFER_SIZE);
				
				while (true) {
					String currentString = readerHistory.readLine();
					if (currentString == null) {
						break;
					}
					
					if (currentString.startsWith(line)) {
						// String.replace swaps every occurrence in the line, not only the leading
						// one.
						currentString = currentString.replace(line, replacement);
					}
					IoUtils.writeLine(currentString, writer);
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					if (readerHistory != null) {
						readerHistory.close();
					}
				} catch (IOException exception2) {
					ExceptionReporter.handleException(exception2);
				}
			}
			IoUtils.moveFile(HISTORY_FILE, HISTORY_TEMP_FILE);
		}
	}

	/**
	 * Example: old "/sdcard/" and new "/storage/" turn item "/sdcard/m/a.mp3" into
	 * "/storage/m/a.mp3"; every kept line is rewritten through SavedBookmark.toString.
	 */
	public static void renameBookmarkPaths(String oldPrefix, String newPrefix) {
		synchronized (bookmarksLock) {
			BufferedReader reader = null;
			BufferedWriter writer = null;
			String oldValue; 
			int prefixLength;
			
			try {
				migrateBookmarksFile();
				reader = new BufferedReader(new FileReader(bookmarksPath), BUFFER_SIZE);
				writer = new BufferedWriter(new FileWriter(bookmarksTempPath), BUFFER_SIZE);
				oldValue = oldPrefix;
				prefixLength = oldValue.length();
				// The header is written up front because the header line itself parses to null and
				// is not copied.
				IoUtils.writeLine(VERSION_HEADER, writer);
				
				while (true) {
					String bookmarkIdString = reader.readLine();

					if (bookmarkIdString == null) {
						break;
					}
					SavedBookmark savedBookmark = parseBookmarkLine(bookmarkIdString);
					
					if (savedBookmark != null && savedBookmark.bookmark != null
							&& savedBookmark.bookmark.curItem != null
							&& savedBookmark.bookmark.curItem.startsWith(oldValue)) {
						savedBookmark.bookmark.curItem = newPrefix + savedBookmark.bookmark.curItem.substring(prefixLength);
						// The root folder has its first prefixLength characters replaced whenever
						// it is at least that long.
						if (savedBookmark.bookmark.rootFolder != null && prefixLength <= savedBookmark.bookmark.rootFolder.length()) {
							savedBookmark.bookmark.rootFolder = newPrefix + savedBookmark.bookmark.rootFolder.substring(prefixLength);
						}
					}
					
					// Lines that fail to parse are left out of the rewritten file.
					if (savedBookmark != null) {
						IoUtils.writeLine(savedBookmark.toString(), writer);
					}
				}
			} catch (IOException exception) {
				ExceptionReporter.handleException(exception);
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException exception2) {
					ExceptionReporter.handleException(exception2);
				}
			}
			IoUtils.moveFile(bookmarksPath, bookmarksTempPath);
		}
	}

	/**
	 * Affects every later bookmarks call, including migration and the temp-file move.
	 */
	public static void setBookmarksPath(String bookmarksPath) {
		BookmarkStore.bookmarksPath = bookmarksPath;
	}

	public static String getBookmarksPath() {
		return bookmarksPath;
	}

	public static void setBookmarksTempPath(String bookmarksTempPath) {
		BookmarkStore.bookmarksTempPath = bookmarksTempPath;
	}

	public static String getBookmarksTempPath() {
		return bookmarksTempPath;
	}
}
