/*
 * Keeps back and forward history of playback positions as two stacks of SavedBookmark, reached
 * through one static instance. saveBookmark snapshots the service, clears forward history and
 * pushes unless the top matches; goBack and goForward move entries between the stacks and
 * restoreBookmark reopens the top entry, raising suppressSave so the next save is swallowed.
 */
package unnamed;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.Stack;

public class BookmarkNavigator {

    private static final BookmarkNavigator instance = new BookmarkNavigator();
    private Stack backStack = new Stack();
    private Stack forwardStack = new Stack();
    /**
     * When true, the next saveBookmark that gets a snapshot clears it and returns false without
     * touching the stacks.
     */
    private boolean suppressSave = false;
    /**
     * Set after an automatic save so a second automatic save is refused until a non-automatic save
     * resets it.
     */
    boolean autoBookmarked = false;

    public static BookmarkNavigator getInstance() {
        return instance;
    }

    BookmarkNavigator() {
    }

    public boolean saveBookmark(boolean autoBookmark, PlayerService service)
    {
        if (autoBookmark && autoBookmarked) return false;

        boolean backPress = true;
        SavedBookmark savedBm = service.createBookmark(backPress);
        if (savedBm == null) return false;

        if (suppressSave) {
            suppressSave = false;
            return false;
        }
        autoBookmarked = autoBookmark;

        // new place - erase forward navigation
        forwardStack.clear();

        // A snapshot matching the top by item, position and root folder is not pushed again, yet
        // the call still returns true.
        if (backStack.isEmpty() || !isSameBookmark(savedBm, (SavedBookmark) backStack.peek())) {

            backStack.push(savedBm);

            if (Options.autoBookmark) {
                // Appends the new entry through BookmarkStore on a separate thread rather than the
                // caller's.
                new Thread(new BookmarkSaver(this, savedBm)).start();
            }

        }
        return true;
    }

    private boolean isSameBookmark(SavedBookmark bm1, SavedBookmark bm2) {

        // Any null part counts as different, so incomplete bookmarks are always pushed.
        if (bm1 == null || bm2 == null) return false;
        if (bm1.bookmark == null || bm2.bookmark == null) return false;
        if (bm1.bookmark.curItem == null || bm2.bookmark.curItem == null) return false;
        if (!bm1.bookmark.curItem.equals(bm2.bookmark.curItem)) return false;
        if (bm1.bookmark.position != bm2.bookmark.position) return false;
        if (bm1.bookmark.rootFolder == null || bm2.bookmark.rootFolder == null) return false;
        if (!bm1.bookmark.rootFolder.equals(bm2.bookmark.rootFolder)) return false;

        return true;
    }

    public void goBack(PlayerService service)
    {
        if (backStack.size() <= 0)
            return;

        // With no forward history the current position is saved first and then moved forward; e.g.
        // back [A,B] while at C: C is pushed then moved, leaving back [A,B], forward [C], and B is
        // restored.
        if (forwardStack.isEmpty()) {
            if (saveBookmark(false, service)) {
                forwardStack.push(backStack.pop());
            }
        } else {
            forwardStack.push(backStack.pop());
        }

        // The last entry is moved too, so restoreBookmark falls back to the forward top; e.g. back
        // [A] while at B gives forward [B,A] and restores A.
        if (backStack.size() == 1) {
            // back track to root
            forwardStack.push(backStack.pop());
        }

        restoreBookmark(service);
    }

    public void goForward(PlayerService service) {

        if (forwardStack.isEmpty())
            return;

        // From an emptied back stack the current position moves first, then the next; e.g. forward
        // [B,A] becomes back [A,B] and B is restored.
        if (backStack.isEmpty()) {
            backStack.push(forwardStack.pop());
        }

        if (!forwardStack.isEmpty()) {
            backStack.push(forwardStack.pop());
        }

        restoreBookmark(service);
    }

    public void restoreBookmark(PlayerService service4Tests) {

        // Raised even when nothing is restored, so the next saveBookmark call is ignored either
        // way.
        suppressSave = true;

        Bookmark bookmark = null;
        if (!backStack.isEmpty())
        {
            bookmark = ((SavedBookmark)backStack.peek()).bookmark;
        }
        else if (!forwardStack.isEmpty())
        {
            bookmark = ((SavedBookmark)forwardStack.peek()).bookmark;
        }

        if (bookmark != null) {

            String rootFolder = bookmark.rootFolder;

            PlaylistModel playlistModel = service4Tests.getPlaylistModel();
            // The loaded playlist is reused only when its name equals the bookmark's root folder;
            // otherwise the playlist is reopened from the bookmark.
            if (playlistModel == null || rootFolder == null || !rootFolder.equals(playlistModel.getName()))
            {
                service4Tests.openPlaylist((String) null, bookmark);
            }
            else
            {
                service4Tests.setPlaylistWithBookmark(playlistModel, bookmark);
            }
        }
    }

    public void suspendSaving() {
        suppressSave = true;
    }

    public void resumeSaving() {
        suppressSave = false;
    }
}
