/*
 * Holds one playlist's metadata and defines its display order. A lazily made sentinel with id -2
 * stands for a create-new-playlist row, and entries made from only a source id and default name
 * get id -1 and count as auto playlists. compareOrder puts the sentinel first, then any entry
 * named "inbox", then the rest by label ignoring case, where the label falls back to defaultName
 * when name is null.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

public class PlaylistEntry implements Comparable {
    public long id;
    public String name;
    public String comment;
    public String summary;
    public long totalBytes;
    public long modifiedTime;
    public long sourceId;
    public String defaultName;
    public int trackCount;
    public long totalTime;
    /**
     * Shared by the whole process and compared by identity, so getNewPlaylist must be used to
     * obtain it; the first context passed fixes its labels.
     */
    private static PlaylistEntry newPlaylistSentinel;
    public String extraInfo=null;

    public PlaylistEntry(long id, String name, String comment, String summary, long totalBytes,
                         long modified, long sourceId, String defaultName) {
        this.id = id;
        this.name = name;
        this.comment = comment;
        this.summary = summary;
        this.totalBytes = totalBytes;
        this.modifiedTime = modified;
        this.sourceId = sourceId;
        this.defaultName = defaultName;
    }

    public PlaylistEntry(long id, String name, String comment, String summary, long totalBytes, long modified, long sourceId, String defaultName, String extraInfo) {
        this(id, name, comment, summary, totalBytes, modified, sourceId, defaultName);
        this.extraInfo = extraInfo;
    }

    public PlaylistEntry(long sourceId, String defaultName) {
        // -1 for id, sizes and time marks them unset; with any source id other than -1 this makes
        // isAutoPlaylist true.
        this(-1, null, null, null, -1, -1, sourceId, defaultName);
    }

    public static synchronized PlaylistEntry getNewPlaylist(Context context) {
        if (newPlaylistSentinel == null) {
            newPlaylistSentinel = new PlaylistEntry(-2, context.getString(R.string.NEW_PLAYLIST), null, context.getString(R.string.CREATE_NEW_PLAYLIST), -1, -1, -1, null);
        }
        return newPlaylistSentinel;
    }

    public int compareOrder(PlaylistEntry other) {
        int cmp;

        // Identity checks against the sentinel come first, so it sorts before everything, inbox
        // included.
        if (this == newPlaylistSentinel && this != other) {
            cmp = -1;
        } else if (this == newPlaylistSentinel && this == other) {
            cmp = 0;
        } else if (other == newPlaylistSentinel) {
            cmp = 1;
        } else {
            boolean inbox = "inbox".equals(name);
            boolean inboxOther = "inbox".equals(other.name);
            if (inbox && !inboxOther) {
                cmp = -1;
            } else if (inbox && inboxOther) {
                cmp = 0;
            } else if (inboxOther) {
                cmp = 1;
            } else {
                // e.g. null name with defaultName "Mix" against name "abc": "Mix" compared with
                // "abc" ignoring case is positive, so "abc" comes first.
                String label = name != null ? name : defaultName;
                String labelOther = other.name != null ? other.name : other.defaultName;
                cmp = label.compareToIgnoreCase(labelOther);
            }
        }
        return cmp;
    }

    @Override
    public int compareTo(Object o) {
        return compareOrder((PlaylistEntry) o);
    }

    public boolean isAutoPlaylist() {
        return hasSourceId() && id == -1;
    }

    public boolean hasSourceId() {
        return sourceId != -1;
    }

    public boolean hasComment() {
        // Returns true when the comment is not blank.
        return !StringUtils.isBlank(comment);
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
