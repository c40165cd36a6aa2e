/*
 * Static helpers for device and file chores. They build a user-agent string and decide, from the
 * connectivity service and the WiFi lists in Options, whether downloads may run. They also create,
 * move, copy and delete files, read and write small text files and raw resources, and close
 * streams. Many methods report exceptions to ExceptionReporter and return false, null or -1
 * instead of throwing. Both readPrefixedInt overloads go through readFirstLine, so only the first
 * line of the source is parsed.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.Spanned;

import com.bridenex.components.options.Options;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;

public class IoUtils {

	/**
	 * Codes returned by copyFileChecked, whose checks run in this order: source readable (1),
	 * destination folder writable (2), old destination deletable (4), otherwise 0.
	 */
	public static final int RESULT_DEST_LOCKED = 4;

	public static final int RESULT_UNKNOWN = 3;

	public static final int RESULT_DEST_UNWRITABLE = 2;

	public static final int RESULT_SOURCE_UNREADABLE = 1;

	public static final int RESULT_OK = 0;

	public static String getUserAgent() {
		String apiLevel = BuildInfo.getOsVersion();
		return "com.bridenex " + AppUtils.versionName + " ("
				+ BuildInfo.getDeviceName() + "; " + "android " + apiLevel + ")";
	}

	public static String getWifiSsid(Context context) {
		String ssid = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			// The SSID is returned as the platform reports it. Any exception, such as a null
			// manager, is reported and leaves the empty-string default.
			ssid = wifi.getConnectionInfo().getSSID();
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}

		return ssid;
	}

	/**
	 * Decision order: no WiFi connection gives false, and both lists empty gives true. An SSID on
	 * the deny list gives false; otherwise an empty allow list, or an SSID on it, gives true. For
	 * example, with deny list "Cafe" and an empty allow list, "Home" passes and "Cafe" fails; with
	 * allow list "Home Work", "Lab" fails.
	 */
	public static boolean isOnAllowedWifi(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();

			boolean connectedToWifi = networkInfo != null
					&& networkInfo.isConnected()
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

			if (connectedToWifi) {
				if (StringUtils.isEmpty(Options.whiteWiFiList) && StringUtils
						.isEmpty(Options.blackWiFiList)) {
					return true;
				}
				String ssid = getWifiSsid(context);
				if (StringUtils.isEmpty(Options.blackWiFiList)
						|| StringUtils.indexOfEntry(Options.blackWiFiList, ssid) == -1) {
					// Matching takes whole space-separated entries, as the lists' menus add them.
					return StringUtils.isEmpty(Options.whiteWiFiList)
							|| StringUtils.indexOfEntry(Options.whiteWiFiList, ssid) != -1;
				}
				return false;
			}
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		return false;
	}

	/**
	 * Returns true if downloading podcasts is allowed, i.e. a network
	 * connection is available and, if required, the user is on an allowed
	 * WiFi network
	 */
	public static boolean isPodcastDownloadAllowed(Context context) {
		// With podcastDownloadOnlyWhenWiFi off, any connected network is enough and the WiFi lists
		// are never read. With it on, both checks must pass.
		return isNetworkConnected(context)
				&& (!Options.podcastDownloadOnlyWhenWiFi || isOnAllowedWifi(context));
	}

	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();

			connected = networkInfo != null && networkInfo.isConnected();

			return connected;
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		return connected;
	}

	public static void writeLine(String line, BufferedWriter writer)
			throws IOException {
		writer.write(line);
		writer.write("\n");
	}

	/**
	 * Creates missing parent directories, then the file if it is absent. Returns false only when
	 * an exception is thrown, e.g. a bare name whose getParentFile is null. createNewFile
	 * returning false, as for an existing file, still yields true.
	 */
	public static boolean ensureFile(File file) {
		boolean result = true;
		try {
			ensureDirectory(file.getParentFile());
			file.createNewFile();
		} catch (Exception e) {
			result = !result;
			ExceptionReporter.handleException(e);
		}
		return result;

	}

	public static void ensureFileAt(String path) {
		File file = new File(path);

		// A directory in the way is deleted so a file can take its place. File.delete removes only
		// empty directories, so a non-empty one stays and no file is produced.
		if (file.exists() && file.isDirectory()) {
			file.delete();
		}

		ensureFile(file);
	}

	public static void ensureDirectoryAt(String path) {
		File file = new File(path);

		ensureDirectory(file);
	}

	/**
	 * Return true if file exists at the path.
	 */
	public static boolean fileExistsAt(String path) {
		File file = new File(path);
		return fileExists(file);
	}

	public static boolean fileExists(File file) {
		return file.exists();
	}

	public static void ensureDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Note the argument order: destination first, then source. If the source exists, it replaces
	 * any destination by renaming. If it is absent, an empty destination is created unless one
	 * already exists.
	 */
	public static synchronized void moveFile(String to, String from) {
		File filefrom = new File(from);
		File fileto = new File(to);
		if (filefrom.exists()) {
			if (fileto.exists()) {
				fileto.delete();
			}
			filefrom.renameTo(fileto);
		} else {
			if (!fileto.exists()) {
				try {
					fileto.createNewFile();
				} catch (IOException e) {
					ExceptionReporter.handleException(e);
				}
			}
		}

	}

	/**
	 * Walks depth-first, creating each destination directory with mkdir before its children, so
	 * only the top destination's parent must already exist. Files are copied in 1024-byte chunks.
	 */
	public static void copyRecursive(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			if (!dest.exists()) {
				dest.mkdir();
			}
			String[] files = src.list();
			for (String file : files) {
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				copyRecursive(srcFile, destFile);
			}
		} else {

			// Create the input and output streams and copy the file contents
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int len;

			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			// close the input stream
			in.close();
			// close the out stream
			out.close();
		}

	}

	/**
	 * Deletes children first and removes a directory only if it is empty afterwards. One
	 * undeletable file therefore keeps its directory and every ancestor in place.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			if (fileOrDirectory.list().length == 0) {
				fileOrDirectory.delete();
			} else {
				for (String tempFile : fileOrDirectory.list()) {
					File temp = new File(fileOrDirectory, tempFile);
					deleteRecursive(temp);
				}

				if (fileOrDirectory.list().length == 0) {
					fileOrDirectory.delete();
				}
			}

		} else {
			fileOrDirectory.delete();
		}
	}

	public static void writeRawResource(File target, int resourceId,
			Context context) throws IOException {
		writeRawResource(target, resourceId, context, true);
	}

	public static void writeRawResource(File target, int resourceId,
			Context context, boolean allowOverride) throws IOException {
		InputStream targetStream = context.getApplicationContext()
				.getResources().openRawResource(resourceId);
		int size = targetStream.available();
		byte[] buff = new byte[size];		
		targetStream.read(buff);
		targetStream.close();
		// Without override, the target is rewritten only when its length differs from the
		// resource's available() count. A 2048-byte target for a 2048-byte resource is kept; a
		// missing target (length 0) is written unless the resource is empty.
		if (allowOverride || target.length()!=size) {
			FileOutputStream out = new FileOutputStream(target);
			out.write(buff);
			out.flush();
			out.close();
		}
	}

	/**
	 * Copies src to dst through file channels and returns one of the RESULT_
	 * codes.
	 */
	public static int copyFileChecked(File src, File dst, boolean readCheck,
			boolean writeCheck) throws IOException {
		int result = RESULT_OK;
		// Only the first failing check sets the code, and no copy happens then. With writeCheck,
		// an existing destination is deleted before copying; if deletion fails, the result is
		// RESULT_DEST_LOCKED.
		if (readCheck && !src.canRead()) {
			result = RESULT_SOURCE_UNREADABLE;
		} else if (writeCheck && !dst.getParentFile().canWrite()) {
			result = RESULT_DEST_UNWRITABLE;
		} else if (writeCheck && dst.exists() && !dst.delete()) {
			result = RESULT_DEST_LOCKED;
		} else {

			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = new FileOutputStream(dst).getChannel();

			try {
				inChannel.transferTo(0, inChannel.size(), outChannel);

			} finally {
				if (inChannel != null) {
					inChannel.close();
				}

				if (outChannel != null) {
					outChannel.close();
				}

			}
		}
		return result;

	}

	public static void appendText(String pathToFile, String text) {
		BufferedWriter out = null;

		try {
			// Append mode creates the file if needed. writeLine adds "\n" after the text, and
			// finally closes the writer even when the write fails.
			out = new BufferedWriter(new FileWriter(pathToFile, true), 8000);
			writeLine(text, out);
		} catch (IOException e) {
			ExceptionReporter.handleException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ExceptionReporter.handleException(e);
				}

			}
		}
	}

	public static void writeText(String path, String text) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			ExceptionReporter.handleException(e);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					ExceptionReporter.handleException(e);
				}
			}
		}
	}

	public static int readPrefixedInt(int resId, String prefix, Context context) {
		String prefixedInt = readRawResourceText(resId, context);
		return parsePrefixedInt(prefix, prefixedInt);
	}

	public static int readPrefixedInt(File file, String prefix) {
		String prefixedInt = readFileText(file);		
		return parsePrefixedInt(prefix, prefixedInt);
	}

	/**
	 * Returns -1 when the text is empty, the prefix is null or absent, or nothing follows the
	 * prefix. With prefix "v=", "v=12" gives 12, while "v=" or "x=3" gives -1. A non-numeric
	 * remainder makes parseInt throw NumberFormatException.
	 */
	private static int parsePrefixedInt(String prefix, String prefixedInt) {
		int result = -1;
		if (!StringUtils.isEmpty(prefixedInt) && prefix!=null) {
				if (prefixedInt.startsWith(prefix)) {
					String intAsString = prefixedInt.substring(prefix.length());
					if (!StringUtils.isEmpty(intAsString)) {
					result = Integer.parseInt(intAsString);
					}
				}
		}
		return result;
	}

	public static String readRawResourceText(int resId, Context context) {
		InputStream is = context.getApplicationContext().getResources()
				.openRawResource(resId);
		return readFirstLine(new InputStreamReader(is));
	}

	private static String readFileText(File file) {
		String result = null;
		try {
			result = readFirstLine( new FileReader(file));
		} catch (FileNotFoundException e) {
			ExceptionReporter.handleException(e);
		}
		return result;
	}

	private static String readFirstLine(Reader reader) {
		String result = null;
		BufferedReader input = null;
		try {
			input = new BufferedReader(reader);
			// A reader that is not ready at this check is reported as an error and null is
			// returned. The finally block closes the reader that was passed in.
			if (!input.ready()) {
				//Treat like an empty file.
				throw new IOException();
			}
			result = input.readLine();
		} catch (FileNotFoundException e) {
			ExceptionReporter.handleException(e);
		} catch (IOException e) {
			ExceptionReporter.handleException(e);
		}

		finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					ExceptionReporter.handleException(e);
				}
			}
		}

		return result;
	}

	/**
	 * Reads until read returns -1; on IOException, the text read so far is returned. The reader is
	 * not closed here, so the caller keeps ownership.
	 */
	public static String readAll(Reader reader) {
		int size = 1024;
		char[] buffer = new char[size];
		StringBuilder sb = new StringBuilder(size);

		try {
			int readSize = reader.read(buffer, 0, buffer.length);
			while (-1 != readSize) {
				sb.append(buffer, 0, readSize);
				readSize = reader.read(buffer, 0, buffer.length);
			}

		} catch (IOException e) {
			 ExceptionReporter.handleException(e);
		}

		return sb.toString();
	}
	
	public static String encodeHtmlText(String htmlText, String encoding) throws UnsupportedEncodingException {		
		// fromHtml drops markup before encoding, so "<b>a b</b>" with "UTF-8" becomes "a+b". An
		// unknown encoding name throws UnsupportedEncodingException.
		Spanned spanned = Html.fromHtml(htmlText);		
		return URLEncoder.encode(spanned.toString(),encoding);
		
	}	

	public static long getFileSize(String pathToFile) {
		long result = -1;
		File file = new File(pathToFile);
		if (file.exists()) {
			result = file.length();
		}
		return result;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
			}
		}
	}

	public static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
			}
		}
	}
	
	public static void flushAndClose(OutputStream output) {
		if (output != null) {
			try {
				// Flush and close sit in separate try blocks, so a failed flush still lets the
				// stream close.
				output.flush();
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
			}
			try {
				output.close();
			} catch (IOException e) {
				ExceptionReporter.handleException(e);
			}
		}
	}

}
