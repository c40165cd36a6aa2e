/*
 * A Runnable that wraps BookmarkStore.saveBookmarks with the array and notifyUser flag captured at
 * construction, so the save can be posted or run later. The array is held by reference, so changes
 * made to it before run are saved.
 */
package unnamed;

import com.bridenex.bookmark.BookmarkController;
import com.bridenex.bookmark.SavedBookmark;

public class BookmarkSaveTask implements Runnable {
    final BookmarkController controller;
    final SavedBookmark[] bookmarks;
    final boolean notifyUser;

    public BookmarkSaveTask(BookmarkController bookmarkcontroller,
            SavedBookmark asavedbookmark[], boolean flag) {
        controller = bookmarkcontroller;
        bookmarks = asavedbookmark;
        notifyUser = flag;
    }

    public void run() {
        BookmarkStore.saveBookmarks(bookmarks, notifyUser);
    }
}
