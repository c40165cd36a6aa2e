/*
 * Media helpers that scan a file into the media store, read track rows from a cursor, query
 * top-rated tracks through DatabaseHelper, and re-decode tag text in a user-chosen charset.
 * scanFile waits on a flag and monitor that MediaScanListener sets and notifies. getTopRated runs
 * a MediaQuery, which calls readItems to build the TrackEntry list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.bridenex.components.options.Options;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class MediaUtils2 {
    private static final String UNKNOWN_TAG = "<unknown>";

    public static boolean isUnknown(final String field) {
        return field == null
                || field.contains(UNKNOWN_TAG);
    }

    /**
     * Scans one path through MediaScanner; with wait set, blocks until the listener sets
     * scanData[0] to true, then, on releases before Android 4.4, broadcasts a media-mounted
     * intent for external storage.
     */
    public static void scanFile(final String uri, boolean wait, final Context context) {
        // Slot 0 is the completion flag and slot 1 is the monitor; MediaScanListener sets the
        // first and notifies on the second.
        final Object[] scanData = new Object[] {false, new Object()};
        new MediaScanner(context, uri, scanData).start();

        if (wait) {
            synchronized (scanData[1]) {
                try {
                    // The flag is checked while this thread holds the monitor, so a scan that
                    // finishes before wait() is not missed, and a spurious wakeup loops back. An
                    // interrupt is reported and ends the wait, and the broadcast step still runs.
                    while (!( (Boolean) scanData[0])) {
                        scanData[1].wait();
                    }
                } catch (InterruptedException e) {
                    ExceptionReporter.handleException(e);
                }
            }
        }

        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static List getTitles(final List<TrackEntry> list) {
        List titles = new LinkedList();
        if (list != null ) {
            for (TrackEntry item: list) {
                titles.add(item.getTitle());
            }
        }

        return titles;
    }
    public static List<TrackEntry> getTopRated() {
        // 100 is the top rating value
        String selection = "RATING=\"" + 100 + "\"";
        Object result = DatabaseHelper.runWithDatabase(new MediaQuery(selection));
        return (List<TrackEntry>) result;
    }

	/**
	 * Walks the cursor from its first row, reading ID, FILENAME and TITLE by column name. An empty
	 * cursor gives an empty list, and closing the cursor is left to the caller.
	 */
	static List readItems(Cursor cursor) {
		List list = new LinkedList();
		if (cursor.moveToFirst()) {
			do {
				list.add(new TrackEntry(
						cursor.getInt(cursor.getColumnIndex("ID")),
						cursor.getString(cursor.getColumnIndex("FILENAME")),
						cursor.getString(cursor.getColumnIndex("TITLE"))
						));
			} while (cursor.moveToNext());
		}

		return list;
	}

    /**
     * When the system-charset option is off and no char is above 256, the chars are taken as raw
     * ISO-8859-1 bytes and decoded again with the user's charset. An unsupported charset is
     * reported and the input comes back unchanged.
     */
    public static String decodeCharset(String value) {
        if (!Options.useSystemCharsetEncoding
                && !StringUtils.isEmpty(value)
                && isLatin1(value)) {

            try {
                final byte[] latin1 = value.getBytes("ISO-8859-1");
                value = new String(latin1, Options.userCharsetEncoding);
            } catch (UnsupportedEncodingException e) {
                ExceptionReporter.handleException(e);
            }

        }
        return value;
    }

    private static boolean isLatin1(String value) {
        boolean isLatin1 = false;
        final char[] chars = value.toCharArray();
        for (int i = 0; i < value.length(); i++) {
            if (chars[i] > 256) {
                return isLatin1;
            }
        }
        isLatin1 = true;
        return isLatin1;
    }
}
