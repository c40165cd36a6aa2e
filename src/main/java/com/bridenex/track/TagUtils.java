/*
 * Reads and writes audio tags through native methods and repairs their text encoding. Native calls
 * return tags as key/value string pairs; parseEnumMap turns them into maps keyed by enum
 * constants, and decodeTagValues guesses a charset from all the values joined together, then
 * re-decodes each value from its low bytes. Writing pads empty values, drops non-numeric values
 * from numeric fields, and passes the pairs back to native code. The read methods return empty
 * results for non-audio names without making a native call.
 */
package com.bridenex.track;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.MediaFileTypes;
import unnamed.TrackProperty;
import unnamed.TagKey;
import unnamed.StringUtils;
import org.mozilla.universalchardet.UniversalDetector;

public class TagUtils {

    public static void writeTags(Map entries, final String fileName) {
        if (entries == null) {
            // Null entries fail before any native call is made.
            throw new NullPointerException("[TagUtils] no entries have been passed.");
        }

        // Order matters: blanks are filled first, so numeric keys that were empty become "0" and
        // survive removeInvalidNumbers.
        fillEmptyTags(entries);
        removeInvalidNumbers(entries);
        setTags(fileName, toTagPairs(entries));
    }

    public static Map readTags(final String fileName, boolean rewriteNonUtf) {
        if (!MediaFileTypes.isAudioFile(fileName)) {
            return new HashMap();
        }

        final Map map = parseEnumMap(TagKey.class, getTags(fileName));
        return decodeTagValues(map, fileName, rewriteNonUtf);
    }

    public static Map readAudioProperties(final String fileName) {
        if (!MediaFileTypes.isAudioFile(fileName)) {
            return new HashMap();
        }

        return parseEnumMap(TrackProperty.class, getAudioProperties(fileName));
    }

    public static String[] readAstroplayerTags(final String fileName) {
        if (!MediaFileTypes.isAudioFile(fileName)) {
            return new String[0];
        }

        // The charset is guessed from all tags joined by spaces; if the detector gives no answer
        // the tags are returned as read, whereas readTags falls back to UTF-8.
        final String[] tags = getAstroplayerTags(fileName);
        final String encoding = digestString(StringUtils.join(tags, " "));
        if (encoding != null) {
            for (int i = 0; i < tags.length; i++) {
                tags[i] = convertEncoding(tags[i], encoding);
            }
        }

        return tags;
    }

    private static native String[][] getTags(final String fileName);

    private static native void setTags(final String fileName, final String[][] tags);

    private static native String[][] getAudioProperties(final String fileName);

    private static native String[] getAstroplayerTags(final String fileName);

    private static String[][] toTagPairs(Map entries) {
        // Pairs follow the map's iteration order, which for a TreeMap from parseEnumMap is enum
        // declaration order.
        final String[][] pairs = new String[entries.size()][];

        int i = 0;
        for (TagKey key : (Set<TagKey>) entries.keySet()) {
            final String value = (String) entries.get(key);
            pairs[i] = new String[]{key.toString(), value};
            i++;
        }

        return pairs;
    }

    private static String digestBytes(final byte[] bytes) {
        // Feeds all bytes at once, and dataEnd lets the detector settle; getDetectedCharset
        // returns null when no charset was recognised.
        final UniversalDetector md5 = new UniversalDetector(null);

        md5.handleData(bytes, 0, bytes.length);
        md5.dataEnd();

        return md5.getDetectedCharset();
    }

    private static Map parseEnumMap(Class theEnum, String[][] serializedMap) {
        final Set keys = new HashSet();
        // Only names of the enum's constants are accepted, so unknown keys and entries shorter
        // than two elements are dropped instead of making valueOf throw.
        for (Enum key : (Enum[]) theEnum.getEnumConstants()) {
            keys.add(key.toString());
        }

        final Map map = new TreeMap();
        for (String[] entry : serializedMap) {
            if (entry.length >= 2 && keys.contains(entry[0])) {
                map.put(Enum.valueOf(theEnum, entry[0]), entry[1]);
            }
        }

        return map;
    }

    private static Map decodeTagValues(Map tags, final String fileName, boolean rewriteNonUtf8Encoding) {
        // Detect encoding based on all tags for the best preciseness.
        String encoding = digestString(StringUtils.join(tags.values().toArray(), " "));
        if (encoding == null) {
            encoding = "UTF-8";
        }

        for (TagKey key : TagKey.values()) {
            final String value = (String) tags.get(key);
            if (value != null) {
                // Blank values are removed rather than converted.
                if (StringUtils.isBlank(value)) {
                    tags.remove(key);
                } else {
                    tags.put(key, convertEncoding(value, encoding));
                }
            }
        }

        // Example: with windows-1251 detected and rewriting on, the converted map is written back;
        // with UTF-8 detected, the file is left untouched. writeTags edits this same map, so the
        // returned map includes its padding and numeric clean-up.
        if (rewriteNonUtf8Encoding && !encoding.equals("UTF-8") && !encoding.equals("UTF-16")) {
            // Write the converted tags back to the file.
            writeTags(tags, fileName);
        }

        return tags;
    }

    /**
     * Converts the value to the given encoding
     *
     * @param value    the value to convert
     * @param encoding the encoding to convert value to
     */
    private static String convertEncoding(String value, String encoding) {
        try {
            // A null encoding becomes a NullPointerException, which is not caught here.
            if (encoding == null)
                throw new java.lang.NullPointerException();
            // Chars are taken as raw bytes and read again in the target charset. Example: the
            // chars 0xC3 0xA9 read as UTF-8 give é.
            final byte[] bytes = toLatin1Bytes(value);
            return new String(bytes, encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            Log.v("YL", "[TagUtils] error converting to encoding=" + e.getLocalizedMessage());
            // An unsupported encoding keeps the value as read.
            return value;
        }
    }

    /**
     * Assumes <var>str</var> contains only chars {@code 0..255}.
     */
    private static String digestString(String str) {
        return digestBytes(toLatin1Bytes(str));
    }

    /**
     * Converts a string into a fine byte[]. Assumes <var>str</var> contains only
     * chars {@code 0..255}.
     */
    private static byte[] toLatin1Bytes(String str) {
        final char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // If any char is 0x100 or above, the whole string is instead encoded in the platform
            // default charset, and the bytes already copied are discarded.
            if (chars[i] >= 0x100) {
                bytes = str.getBytes();
                break;
            } else {
                bytes[i] = (byte) chars[i];
            }
        }
        return bytes;
    }

    private static boolean isNumeric(final String v) {
        if (v == null || StringUtils.isBlank(v)) {
            return false;
        } else {
            // Accepts only digits with no leading zero, except "0" itself; Character.digit also
            // accepts non-ASCII Unicode digits. Examples: "2012" and "0" pass, while "07", "-1"
            // and "3a" fail.
            final int value = Character.digit(v.charAt(0), 10);
            if (value < 0) {
                return false;
            } else if (value == 0 && v.length() != 1) {
                return false;
            } else {
                for (int i = 1; i < v.length(); i++) {
                    final int value2 = Character.digit(v.charAt(i), 10);
                    if (value2 < 0) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    private static void removeInvalidNumbers(Map tags) {
        // Year, Track, DiskNumber and BitsPerMinute must be numeric; a missing key reads as null,
        // and remove then does nothing.
        final java.util.List needClean = Arrays.asList(new TagKey[]{
                TagKey.Year, TagKey.Track, TagKey.DiskNumber, TagKey.BitsPerMinute
        });

        for (TagKey key : (java.util.List<TagKey>) needClean) {
            if (!isNumeric((String) tags.get(key))) {
                tags.remove(key);
            }
        }
    }

    private static void fillEmptyTags(Map tags) {
        // put only replaces values of keys already present, so changing the map while iterating
        // its key set does not alter its structure.
        for (TagKey key : (Set<TagKey>) tags.keySet()) {
            final String tag = (String) tags.get(key);
            if (tag == null || tag.length() == 0) {
                tags.put(key, " ");
            }
        }

        final java.util.List fillWithDefaults = Arrays.asList(new TagKey[]{
                TagKey.Year, TagKey.Track, TagKey.DiskNumber, TagKey.BitsPerMinute
        });

        for (TagKey key : (java.util.List<TagKey>) fillWithDefaults) {
            final String tag = (String) tags.get(key);
            if (tag != null && tag.equals(" ")) {
                tags.put(key, "0");
            }
        }
    }

    static {
        // Loads the library holding the native methods when the class is initialised.
        System.loadLibrary("loader");
    }
}
