/*
 * String helpers covering blank checks, date, size and duration formatting, reading fixed-length
 * and zero-terminated strings from a ByteBuffer, joining, case and path-segment edits, entry
 * search, replacement, natural-order comparison and filename cleanup. lowerFirst, capitalize and
 * replaceAllOccurrences share one static StringBuilder; each locks it and resets its length before
 * unlocking. compareNatural hands digit runs to compareNumberRuns, and both read past the end
 * through charAtSafe.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    /**
     * Shared formatter used by formatDate; a default SimpleDateFormat takes its pattern from the
     * default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat();
    public static String defaultSeparator = "";

    public static boolean isBlank(String str) {
        if (str == null)
            return true;
        int len = str.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (Character.isWhitespace(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String formatDate(final long timeMillis) {
        return formatDateWith(timeMillis, dateFormat);
    }

    public static String formatDateWith(final long timeMillis, final DateFormat format) {
        final Date date = new Date(timeMillis);
        return format.format(date);
    }

    public static String readFixedString(ByteBuffer buffer, int maxLength, TextEncoding encoding) throws UnsupportedEncodingException {
        String result;
        int maxNow = buffer.limit() - buffer.position();
        // If fewer than maxLength bytes remain, an empty string is returned and the position does
        // not move; otherwise exactly maxLength bytes are consumed.
        if (maxNow < maxLength) {
            result = "";
        } else {
            byte[] b = new byte[maxLength];
            buffer.get(b);
            result = new String(b, encoding.getCharsetName());
        }
        return result;
    }

    /**
     * Precondition: the caller must have called mark() at the string's first byte, because reset()
     * below returns there to measure and copy the bytes. Reads until a terminator or the end of
     * the buffer, and leaves the position just past what was read.
     */
    public static String readTerminatedString(ByteBuffer buffer, TextEncoding encoding) throws UnsupportedEncodingException {
        // UTF16 and UTF16BE end on a pair of zero bytes; every other encoding ends on one zero
        // byte.
        boolean singleByteCharset = encoding != TextEncoding.UTF16 && encoding != TextEncoding.UTF16BE;
        boolean encountedStopZeros = false;
        String result;

        while (!encountedStopZeros && buffer.hasRemaining()) {
            byte value = buffer.get();
            if (singleByteCharset) {
                if (value == 0) {
                    encountedStopZeros = true;
                }
            } else {
                // For UTF-16 the bytes are read as aligned pairs, so a single zero byte inside a
                // character does not end the string.
                if (buffer.hasRemaining() && buffer.get() == 0 && value == 0) {
                    encountedStopZeros = true;
                }
            }
        }

        if (encountedStopZeros || !buffer.hasRemaining()) {
            final int finalPosition = buffer.position();
            buffer.reset();
            int totalLength = finalPosition - buffer.position();
            // The terminator is dropped only when one was found. With a one-byte terminator, a
            // mark at 0 and the bytes 'A', 'B', 0, the final position is 3 and two bytes are
            // decoded.
            int actualStringLength = encountedStopZeros ? totalLength - encoding.getStopZeroCount() : totalLength;
            byte[] bytes = new byte[actualStringLength];
            buffer.get(bytes);
            buffer.position(finalPosition);
            result = new String(bytes, encoding.getCharsetName());
        } else {
            result = "";
        }

        return result;
    }

    public static String join(Object[] array, String separator) {
        String result = null;
        if (array != null) {
            if (separator == null) {
                separator = StringUtils.defaultSeparator;
            }

            int arraySize = array.length;

            // The initial capacity is (length of the first element, or 16 if it is null, plus the
            // separator length) times the count, so ['ab','c'] with ',' gives 6 and joins to
            // 'ab,c'. Null elements add nothing, so [null,'x'] gives ',x'. A null array returns
            // null.
            int bufSize = (arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].toString().length()) + separator.length()) * arraySize);
            StringBuffer buf = new StringBuffer(bufSize);

            for (int i = 0; i < arraySize; i++) {
                if (i > 0) {
                    buf.append(separator);
                }
                if (array[i] != null) {
                    buf.append(array[i]);
                }
            }
            result = buf.toString();
        }

        return result;
    }
    
    public static TextEncoding encodingFromIndex(int index) {
        TextEncoding[] values = TextEncoding.values();
        // An out-of-range index falls back to the first TextEncoding constant.
        return (index < 0 || index >= values.length) ? values[0] : values[index];
    }
    
    /**
     * Scratch buffer shared by three methods. Each user must hold its lock and set its length back
     * to 0 before releasing it, or the next caller would append to leftover text.
     */
    static final StringBuilder sharedBuilder = new StringBuilder();
    
    /**
     * name must not be null; an empty name comes back unchanged.
     */
    public static String lowerFirst(String name) {
        if (name.length() > 0) {            
            synchronized (sharedBuilder) {                
                sharedBuilder.append(Character.toLowerCase(name.charAt(0)))
                             .append(name.substring(1));
                name = sharedBuilder.toString();
                sharedBuilder.setLength(0);
            }
        }
        return name;
    }
    
    public static String capitalize(String name) {
        if (name.length() > 0) {         
            synchronized (sharedBuilder) {
                sharedBuilder.append(Character.toUpperCase(name.charAt(0)))
                             .append(name.substring(1));   
                name = sharedBuilder.toString();
                sharedBuilder.setLength(0);
            }
        }
        return name;
    }
    
    public static String formatMegabytes(final long spaceBytes) {
        long megaBytes = 0;
        if (spaceBytes >= 0) {
            megaBytes = spaceBytes >> 20;
        }
        
        // The remainder becomes hundredths of a megabyte, padded to two digits. 1572864 bytes
        // gives 1 and 524288*100/1048576 = 50, so '1.50Mb'; 1101005 bytes gives 1 and 5, so
        // '1.05Mb'.
        final long remains = spaceBytes - (megaBytes << 20);
        final long billionths = (remains * 100) / (1L << 20);
        
        final StringBuilder builder = new StringBuilder();
        builder.append(megaBytes)
               .append('.');
        if (billionths < 10) {
            builder.append(0);
        }
        builder.append(billionths)
               .append("Mb");
        return builder.toString();
    }
    
    public static Integer parseInteger(final String number) {
        Integer result = null;
        try {        
            // Null or non-numeric input is reported and gives null.
            result = Integer.parseInt(number);
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
        return result;
    }

    public static String formatDuration(final long totalTime) {
        // Minutes are whole 60000 ms units, and the fraction is hundredths of a minute at 600 ms
        // each, written without padding and left off when zero. 90500 ms gives 1 and 30500/600 =
        // 50, so '1.50'; 60000 ms gives '1'.
        final long minutes = totalTime / 60000L;    
        final int billionth =  (int) ((totalTime % 60000L) / 600);
        
        final StringBuilder builder = new StringBuilder();
        builder.append(minutes);
        if (billionth > 0) {
            builder
                .append('.')
                .append(billionth);
        }

        return builder.toString();
    }
    
    /**
     * Returns the last non-empty segment and drops trailing separators. With '/' as separator,
     * 'a/b/' first gives an empty segment, is cut to 'a/b', and yields 'b'. A path with no
     * separator comes back whole, and '/' comes back as '/'.
     */
    public static String lastPathSegment(String path) {
        String result = null;
        int pos;

        while (true) {
            if ((pos = path.lastIndexOf(File.separator)) != -1) {
                result = path.substring(pos + 1);
            }

            if (result != null && result.length() > 0) {
                break;
            }

            if (pos > 0) {
                path = path.substring(0, pos);
            } else {
                result = path;
                break;
            }
        }


        return result;
    }
    
    /**
     * Index of entry as a whole space-separated entry of list, or -1 when it occurs only inside
     * longer entries or not at all.
     */
    public static int indexOfEntry(final String list, final String entry) {
        // Example: in 'ab a b' the entry 'a' is first found at 0, rejected because 'b' follows it,
        // and then accepted at 3 between spaces.
        int index = list.indexOf(entry);
        while (index >= 0 && !((index == 0 || list.charAt(index - 1) == ' ')
                && (index + entry.length() == list.length() || list.charAt(index + entry.length()) == ' ')))
            index = list.indexOf(entry, index + 1);
        return index;
    }

    /**
     * Resumes the search after each inserted replacement, so text inside a replacement is not
     * searched again.
     */
    public static String replaceAllOccurrences(final String source, final String substring, final String replacement) {
        String result = source;
        int start = source.indexOf(substring);   
        
        if (start > -1) {
            synchronized (sharedBuilder) {
                sharedBuilder.append(source);
                while (start > -1 && start <= start + substring.length()) {                               
                    sharedBuilder.replace(start, start + substring.length(), replacement);
                    // Skips past the inserted text. For an empty substring, one extra step moves
                    // the search on, so source 'ab' with substring '' and replacement '-' gives
                    // '-a-b-'.
                    start += replacement.length() + (substring.isEmpty() ? 1 : 0);
                    // The search stops once start passes the builder's end or no further match
                    // exists.
                    start = start > sharedBuilder.length() ? -1 : sharedBuilder.indexOf(substring, start);
                    if (start <= -1) {
                        break;
                    }
                }
                result = sharedBuilder.toString();
                sharedBuilder.setLength(0);
            }
        }
        
        return result;
    }
    
    
    /**
     * A null s1 sorts before a non-null s2, and two nulls are equal.
     */
    public static int compareStrings(String s1, String s2) {
        return s1 != null ? s1.compareTo(s2) : s2 != null ? -1 : 0;
    }

    /**
     * \W matches anything outside [A-Za-z0-9_], so spaces, punctuation and non-ASCII letters are
     * all removed.
     */
    public static String stripNonWordChars(final String string) {
        return string.replaceAll("\\W", "");
    }
    
    public static String sanitizeFileName(final String fileName) {
         return fileName
                .replaceAll(":", "")    // remove colon
                .replaceAll("\\/", "")  // remove slash
                .replaceAll("<", "")    // remove angle brackets
                .replaceAll(">", "")
                .replaceAll("\\|", "")  // remove pipe
                .replaceAll("\\?", "")  // remove question mark
                .replaceAll("\\*", "")  // remove asterisk
                .replaceAll("\\+", "")  // remove plus
                .replaceAll(",", "")    // remove comma
                .replaceAll(";", "")    // remove semicolon
                .replaceAll("=", "")    // remove equal sign
                .replaceAll("]", "")    // remove brackets
                .replaceAll("\\[", "");
    }

    /**
     * URL Encode a string.  UTF-8 encoding is used as the standard.
     *
     * @param source String to encode
     * @return encoded string
     */
    public static String urlEncode(String source) {
        // Returns null if the charset is unsupported. URLEncoder produces form encoding, so a
        // space becomes '+'.
        String out = null;
        try {
            out = java.net.URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ExceptionReporter.logStackTrace(ex);
        }
        return out;
    }
    
    /**
     * Spaces and zeros before each position are skipped, digit runs are compared by numeric size,
     * and other chars by code value. When both strings end together, the one with more zeros just
     * before its end sorts later, so 'a0' > 'a'. Because zeros are skipped, '01' and '1' compare
     * equal.
     */
    public static int compareNatural(String a, String b) {
        int ai = 0;
        int bi = 0;
        while (true) {
            // Get character at next position.
            char ca = charAtSafe(a, ai);
            char cb = charAtSafe(b, bi);
            
            // Walk past consecutive white space and zeros.
            int zerosA = 0;
            while (Character.isSpaceChar(ca) || ca == '0') {
                if (ca == '0') {
                    zerosA++;
                }
                else {
                    zerosA = 0;
                }
                ca = charAtSafe(a, ++ai);
            }

            int zerosB = 0;
            while (Character.isSpaceChar(cb) || cb == '0') {
                if (cb == '0') {
                    zerosB++;
                }
                else {
                    zerosB = 0;
                }
                cb = charAtSafe(b, ++bi);
            }
            
            // Process runs of digits.
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                // A non-zero result decides. On a tie, the loop goes on char by char through the
                // equal digits.
                int result = compareNumberRuns(a.substring(ai), b.substring(bi));
                if (result != 0) {
                    return result;
                }
            }
            
            if (ca == '\0' && cb == '\0') {
                // The end of the strings have been reached.
                // Return the number of zeros difference.
                return zerosA - zerosB;
            }
                
            if (ca < cb) {
                return -1;
            }
            else
                if (ca > cb) {
                    return +1;
            }
            
            ++ai;
            ++bi;
        }
    }

    /**
     * Compares two strings from the start of their digit runs: a longer run is larger, and for
     * equal lengths the first differing digit decides. '99' against '123' gives -1, because '123'
     * still has a digit after '99' ends; '123' against '129' records -1 at the last digit and
     * returns it when both runs end.
     */
    public static int compareNumberRuns(String a, String b) {
        int ai = 0;
        int bi = 0;
        int result = 0;
        while (true) {
            // If neither current position holds a digit, then break.
            char ca = charAtSafe(a, ai);
            char cb = charAtSafe(b, bi);

            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                break;
            }

            if (!Character.isDigit(ca))
                return -1;

            if (!Character.isDigit(cb))
                return 1;

            if (ca < cb) {
                if (result == 0) {
                    result = -1;
                }
            }
            else
                if (ca > cb) {
                    if (result == 0) {
                        result = +1;
                    }
                }
                else
                    if (ca == 0 && cb == 0) {
                // The end of the runs have been reached.
                // Return result of numeric comparison.
                return result;
            }

            ++ai;
            ++bi;
        }

        return result;
    }

    /**
     * Returns '\0' for any index at or past the end, which the comparators treat as the end of the
     * string; the index must be non-negative.
     */
    public static char charAtSafe(String string, int index) {
        return ((index >= string.length())) ? 0 : string.charAt(index);
    }
    

    public static String quote(final String str) {
        return "\"" + str + "\"";
    }
}
