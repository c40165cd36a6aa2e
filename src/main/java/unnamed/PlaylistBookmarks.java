/*
 * Keeps a static, process-wide table of per-track positions. items holds PlaylistItem entries,
 * indexById maps a track id to that entry's index in items, and currentItem caches the last entry
 * found. Paths are first queued as PathPosition values. flushPending then resolves them to ids in
 * one TrackRepository call and adds the entries. Reads and writes by id try the cache first, then
 * the index.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class PlaylistBookmarks {

    private static final ArrayList items;
    private static final TreeMap indexById;
    private static final HashSet pendingPaths;
    private static PlaylistItem currentItem;

    static void addItemByPath(String s, int i) {
        addItem(TrackRepository.getInstance().getId(s),
                i);
    }

    private static void addItem(long l, int i) {
        PlaylistItem playlistitem = new PlaylistItem(l, i);
        items.add(playlistitem);
        // A repeated track id overwrites its map entry, so lookups reach the newest entry while
        // the older one stays in items.
        indexById.put(Long.valueOf(playlistitem.trackId),
                Integer.valueOf(items.size() - 1));
    }

    public static void flushPending() {
        // The paths list and the positions array fill in step, so ai[k] holds the position for the
        // k-th path sent to the repository.
        ArrayList arraylist = new ArrayList(pendingPaths.size());
        int ai[] = new int[pendingPaths.size()];
        PathPosition pathposition;
        // The update clause adds the path only after the body has stored its position at the
        // list's current size, which keeps both at the same index.
        for (Iterator iterator1 = pendingPaths.iterator(); iterator1
                .hasNext(); arraylist.add(pathposition.path)) {
            pathposition = (PathPosition) iterator1.next();
            ai[arraylist.size()] = pathposition.position;
        }

        List list = TrackRepository.getInstance().getIdsByPath(arraylist);
        // If the lookup fails or returns a different number of ids, nothing is added and the queue
        // is kept for a later flush. For example, 3 queued paths with 2 ids returned adds none.
        if (list == null || list.size() != pendingPaths.size()) {
            return;
        } else {
            int i = arraylist.size();
            for (int j = 0; j < i; j++) {
                addItem(((Long) list.get(j)).longValue(), ai[j]);
            }

            // The queue is cleared only after every id has been added.
            pendingPaths.clear();
            return;
        }
    }

    public static void queueItem(String s, int i) {
        PathPosition pathposition = new PathPosition(s, i);
        // Because equality uses only the path, a repeat path keeps its first position:
        // queueItem("a", 5) followed by queueItem("a", 9) leaves 5.
        if (!pendingPaths.contains(pathposition))
            pendingPaths.add(pathposition);
    }

    static synchronized void setPositionById(long l, int i) {
        // A repeat update of the same track skips the map lookup. Otherwise the index lookup also
        // moves the cache to the entry it finds. An unknown id changes nothing.
        if (currentItem != null && currentItem.getTrackId() == l) {
            currentItem.position = i;
        } else {
            Integer integer = (Integer) indexById.get(Long.valueOf(l));
            if (integer != null && integer.intValue() != -1) {
                currentItem = (PlaylistItem) items.get(integer.intValue());
                if (currentItem != null)
                    currentItem.position = i;
            }
        }
    }

    public static synchronized int getPositionById(long l) {
        if (currentItem != null && currentItem.getTrackId() == l) {
            return currentItem.position;
        } else {
            Integer integer = (Integer) indexById.get(Long.valueOf(l));
            if (integer != null && integer.intValue() != -1) {
                currentItem = (PlaylistItem) items.get(integer.intValue());
                if (currentItem != null)
                    return currentItem.position;
            }
            // An unknown track id returns -1.
            return -1;
        }
    }

    static synchronized void clear() {
        currentItem = null;
        pendingPaths.clear();
        items.clear();
        indexById.clear();
    }

    /**
     * Reads a '>'-separated record. The first token is the path, the next two are skipped, and the
     * fifth, if present, is the position. If there is no fifth token, the position is 0.
     * "p>a>b>c>42" queues path "p" at 42. StringTokenizer merges consecutive '>' characters, so
     * empty fields shift later tokens. With fewer than three tokens, nextToken throws
     * NoSuchElementException.
     */
    public static void queueFromString(String s) {
        String s1 = null;
        StringTokenizer stringtokenizer = new StringTokenizer(
                s, ">");
        String s2 = stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        if (stringtokenizer.hasMoreTokens())
            stringtokenizer.nextToken();
        if (stringtokenizer.hasMoreTokens())
            s1 = stringtokenizer.nextToken();
        queueItem(s2, s1 != null ? BookmarkStore.parseIntOrZero(s1)
                : 0);
    }

    static {
        items = new ArrayList();
        indexById = new TreeMap();
        pendingPaths = new HashSet();
    }
}
