/*
 * Classifies file names by their last dot-separated extension, ignoring case, against fixed lists
 * for audio, video, playable, bookmark, image, XML and EQ files. Each is* method passes one of
 * those lists to hasExtension.
 */
package unnamed;

public class MediaFileTypes {
    public static final String WMA_EXTENSION = "wma";
    public static final String M4B_EXTENSION = "m4b";
    /**
     * The last six audio entries repeat VIDEO_EXTENSIONS, so every video name also counts as
     * audio.
     */
    public static final String[] AUDIO_EXTENSIONS = { "mp3", "ogg", "m4a",
            "mid", "wma", "xmf", "mxmf", "rtttl", "rtx", "ota", "wav", "m4b",
            "amr", "flac", "mp4", "3gp", "avi", "wmv", "mpg", "mkv" };
    public static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "avi",
            "wmv", "mpg", "mkv" };

    /**
     * Narrower than AUDIO_EXTENSIONS: "mid", "avi" and "mkv", for example, are audio but not
     * playable.
     */
    private static final String[] PLAYABLE_EXTENSIONS = { "flac", "mp3", "mp4",
            "ogg", "wma", "amr", "3gp", "wav", "m4a", "m4b", "mpg" };
    public static final String[] IMAGE_EXTENSIONS = { "jpeg", "jpg", "png",
            "gif" };
    public static final String[] XML_EXTENSIONS = { "xml" };
    public static final String[] EQ_EXTENSIONS = { "eq" };
    private static final String[] BOOKMARK_EXTENSIONS = { M4B_EXTENSION,
            WMA_EXTENSION };

    public static boolean isAudioFile(String filename) {
        return hasExtension(filename, AUDIO_EXTENSIONS);
    }

    public static boolean isVideoFile(String filename) {
        return hasExtension(filename, VIDEO_EXTENSIONS);
    }

    public static boolean isBookmarkFile(String p) {
        return hasExtension(p, BOOKMARK_EXTENSIONS);
    }

    public static boolean isPlayableFile(String path) {
        return hasExtension(path, PLAYABLE_EXTENSIONS);
    }

    public static boolean hasExtension(final String fn,
            final String[] allowedExtensions) {
        // Blank names and null or empty lists return false before any split.
        if (StringUtils.isBlank(fn) || allowedExtensions == null
                || allowedExtensions.length == 0) {
            return false;
        }
        boolean accept = false;
        // split takes a regex, hence the escaped dot. "a.MP3" gives [a, MP3] and matches "mp3".
        // "mp3" alone and "song." each give one part and fail. ".mp3" gives ["", "mp3"] and
        // passes. "a.tar.gz" tests only "gz".
        final String[] s = fn.split("\\.");

        if ((s.length > 1)) {
            final String ext = s[s.length - 1];
            for (final String accepted : allowedExtensions) {
                if (ext.equalsIgnoreCase(accepted)) {
                    accept = true;
                    break;
                }
            }
        }
        return accept;
    }

}
