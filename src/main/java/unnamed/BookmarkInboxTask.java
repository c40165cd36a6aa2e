/*
 * A Runnable that jumps to a saved bookmark. When both flags are false, it first saves a one-item
 * playlist named "inbox" holding the bookmark's current item and points the bookmark at that
 * playlist.
 */
package unnamed;

import com.bridenex.bookmark.BookmarkControllerTemplate;
import com.bridenex.bookmark.SavedBookmark;

import java.util.LinkedList;
import java.util.List;

public class BookmarkInboxTask implements Runnable {
    final BookmarkControllerTemplate template;
    final boolean skipInbox;
    final boolean fromHistory;
    final SavedBookmark bookmark;

    public BookmarkInboxTask(BookmarkControllerTemplate bookmarkcontrollertemplate, boolean flag, boolean flag1, SavedBookmark savedbookmark) {

        template = bookmarkcontrollertemplate;
        skipInbox = flag;
        fromHistory = flag1;
        bookmark = savedbookmark;
    }

    public void run() {
        // The inbox playlist is written only when skipInbox and fromHistory are both false. The
        // jump below runs in every case.
        if (!skipInbox && !fromHistory) {
            List linkedlist = new LinkedList();
            linkedlist.add(bookmark.bookmark.curItem);
            PlaylistManager.getInstance().savePlaylist(
                    "inbox", linkedlist);

            // This changes the bookmark object itself, so the new playlist name is what
            // jumpToBookmark receives.
            bookmark.bookmark.curPlaylistName = "inbox";
        }
        BookmarkControllerTemplate.jumpToBookmark(template, bookmark);
    }
}
